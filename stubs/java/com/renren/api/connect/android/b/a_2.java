/*
 * Stand-in for the Renren Connect Android SDK class RenrenException (renamed
 * com.renren.api.connect.android.b.a_2), which cannot be had.
 */
package com.renren.api.connect.android.b;

public class a_2 extends Exception {
	public a_2(String message) {
		super(message);
	}
}
