/*
 * Stand-in replacement of the app maker's server: a registered user. Not the maker's code.
 */
package com.cyvimex.server;

import com.cyvimex.domain.User;

/**
 * The stored user (password as lower-case MD5 hex, as the app sends it on login) and what the server
 * keeps beside it: the session key carried in the app's appAuth, whether the account was made by a quick
 * registration and not yet bound to an e-mail, and the social sign-in it was made from.
 */
class ServerUser {
	final User user = new User();
	String sessionKey;
	boolean quick;
	String partnerId;
	String openId;
	String source;
	String platform;
}
