/*
 * Stand-in for the Renren Connect Android SDK request UsersGetInfoRequestParam (renamed
 * com.renren.api.connect.android.a.c), which cannot be had.
 */
package com.renren.api.connect.android.a;

public class c {
	private final String[] fields;

	/** fields: the user fields wanted; null for the default ones */
	public c(String[] fields) {
		this.fields = fields;
	}
}
