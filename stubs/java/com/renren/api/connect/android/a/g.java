/*
 * Stand-in for the Renren Connect Android SDK response UsersGetInfoResponseBean (renamed
 * com.renren.api.connect.android.a.g), which cannot be had.
 */
package com.renren.api.connect.android.a;

import java.util.List;

public class g {
	private final List<d> users;

	g(List<d> users) {
		this.users = users;
	}

	/** getUsersInfo */
	public List<d> a() {
		return users;
	}
}
