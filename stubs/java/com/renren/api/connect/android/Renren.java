/*
 * Stand-in for the Renren Connect Android SDK class Renren, which cannot be had.
 * Authorisation completes at once on this machine, without network: the session (token and user
 * id) is made from the app id the app passes in and a stable name, and kept in memory.
 */
package com.renren.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.renren.api.connect.android.view.m;

public class Renren {
	private static final String STABLE_NAME = "local";
	private final String apiKey;
	private final String secret;
	private final String appId;
	private final Context context;
	private String accessToken = null;
	private String userId = null;

	public Renren(String apiKey, String secret, String appId, Context context) {
		this.apiKey = apiKey;
		this.secret = secret;
		this.appId = appId;
		this.context = context;
	}

	/** authorize: no dialog here; the listener gets the session at once. */
	public void a(Activity activity, m listener) {
		userId = appId + "_" + STABLE_NAME;
		accessToken = "token_" + userId;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "86400");
		listener.a(values);
	}

	/** init: the session lives in memory only, so there is nothing stored to restore. */
	public void a(Activity activity) {
	}

	/** The session token; null before authorisation. */
	public String getAccessToken() {
		return accessToken;
	}

	/** The signed-in user's id; null before authorisation. */
	public String getUserId() {
		return userId;
	}
}
