/*
 * Stand-in for the Kaixin Android SDK class Kaixin (renamed com.a.a.a_2), which cannot be had.
 * Authorisation completes at once on this machine, without network: the session (token and user
 * id) is made from the calling app's package name and a stable name, and kept in memory; the one
 * API call the app makes (/users/me.json) is answered here.
 */
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class a_2 {
	private static final String STABLE_NAME = "local";
	private static a_2 instance = null;
	private String accessToken = null;
	private String userId = null;

	/** getInstance */
	public static synchronized a_2 a() {
		if (instance == null) {
			instance = new a_2();
		}
		return instance;
	}

	/** loadStorage: the session lives in memory only, so there is nothing stored to load. */
	public void a(Context context) {
	}

	/** authorize: no dialog here; the listener gets the session at once. */
	public void a(Activity activity, String[] permissions, com.a.a.a.a_2 listener) {
		userId = activity.getPackageName() + "_" + STABLE_NAME;
		accessToken = "token_" + userId;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "86400");
		listener.a(values);
	}

	/** request: answers /users/me.json for the signed-in user; any other path is not found. */
	public String a(Context context, String path, Bundle params, String httpMethod)
			throws IOException {
		if (accessToken == null) {
			throw new IOException("not authorised");
		}
		if (!"/users/me.json".equals(path)) {
			throw new FileNotFoundException(path);
		}
		// gender: 0 male, 1 female (Kaixin's coding)
		return "{\"uid\":" + JSONObject.quote(userId)
				+ ",\"name\":" + JSONObject.quote("kaixin_" + STABLE_NAME)
				+ ",\"logo50\":\"\",\"gender\":0}";
	}
}
