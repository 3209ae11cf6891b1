package com.cyvimex.common.net;

import android.util.Log;

/**
 * Thin wrapper of android.util.Log. Nothing is written unless debug mode was switched on with
 * setDebugMode (BaseApplication passes R.string.debug).
 */
public class Logger {

	private static boolean debug = false;

	/**
	 * "true" (any case) or "1" switches logging on; anything else switches it off.
	 */
	public static void setDebugMode(String mode) {
		debug = "true".equalsIgnoreCase(mode) || "1".equals(mode);
	}

	public static void log(String tag, String msg) {
		if (debug) Log.d(tag, "" + msg);
	}

	public static void debug(String tag, String msg) {
		if (debug) Log.d(tag, "" + msg);
	}

	public static void d(String tag, String msg) {
		if (debug) Log.d(tag, "" + msg);
	}

	public static void info(String tag, String msg) {
		if (debug) Log.i(tag, "" + msg);
	}

	public static void info(String msg) {
		info("Logger", msg);
	}

	public static void error(String tag, String msg) {
		if (debug) Log.e(tag, "" + msg);
	}

	public static void print(String msg) {
		if (debug) System.out.println(msg);
	}
}
