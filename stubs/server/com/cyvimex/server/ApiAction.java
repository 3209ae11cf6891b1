/*
 * Stand-in replacement of the app maker's server: a group of /api/app!NAME.do calls. Not the maker's
 * code.
 */
package com.cyvimex.server;

/** Serves the calls named when it is registered with the ApiHandler. */
interface ApiAction {
	Reply act(String name, ApiCall call);
}
