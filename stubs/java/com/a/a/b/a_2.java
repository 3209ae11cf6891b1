/*
 * Stand-in for the Kaixin Android SDK class KaixinAuthError (renamed com.a.a.b.a_2), which cannot
 * be had.
 */
package com.a.a.b;

public class a_2 extends Exception {
	public a_2(String message) {
		super(message);
	}
}
