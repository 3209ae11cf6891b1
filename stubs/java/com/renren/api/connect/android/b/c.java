/*
 * Stand-in for the Renren Connect Android SDK class RenrenAuthError (renamed
 * com.renren.api.connect.android.b.c), which cannot be had.
 */
package com.renren.api.connect.android.b;

public class c extends Exception {
	public c(String message) {
		super(message);
	}
}
