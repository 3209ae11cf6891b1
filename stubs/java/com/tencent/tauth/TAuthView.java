/*
 * Stand-in for the QQ (com.tencent.tauth) SDK activity TAuthView, which cannot be had.
 * No login page here: authorisation completes at once. The token is made from the client_id the
 * app passes in and a stable name, and is sent back as the broadcast "com.tencent.auth.BROWSER"
 * (extras raw, access_token, expires_in) that the app's receiver waits for; then the screen closes.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TAuthView extends Activity {
	static final String ACTION_AUTH = "com.tencent.auth.BROWSER";
	private static final String STABLE_NAME = "local";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String clientId = getIntent().getStringExtra("client_id");
		String accessToken = a_2.TOKEN_PREFIX + clientId + "_" + STABLE_NAME;
		String expiresIn = "86400";
		Intent result = new Intent(ACTION_AUTH);
		result.setPackage(getPackageName());
		result.putExtra("raw", "access_token=" + accessToken + "&expires_in=" + expiresIn);
		result.putExtra("access_token", accessToken);
		result.putExtra("expires_in", expiresIn);
		sendBroadcast(result);
		finish();
	}
}
