/*
 * Stand-in for the Renren Connect Android SDK API helper (renamed com.renren.api.connect.android.a.b),
 * which cannot be had. users.getInfo is answered here, without network, from the session of the
 * Renren object.
 */
package com.renren.api.connect.android.a;

import com.renren.api.connect.android.Renren;

import java.util.ArrayList;
import java.util.List;

public class b {
	private final Renren renren;

	public b(Renren renren) {
		this.renren = renren;
	}

	/** getUsersInfo: the signed-in user; fails without a session. */
	public g a(c request) throws com.renren.api.connect.android.b.a_2 {
		if (renren.getAccessToken() == null) {
			throw new com.renren.api.connect.android.b.a_2("not authorised");
		}
		List<d> users = new ArrayList<d>();
		users.add(new d(renren.getUserId(), "renren_local", 1, ""));
		return new g(users);
	}
}
