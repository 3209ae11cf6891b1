/*
 * Stand-in for the Sina Weibo Android SDK class Weibo (renamed a.a.a.a.o), which cannot be had.
 * Authorisation completes at once on this machine, and the two API calls the app makes
 * (account/get_uid.json, users/show.json) are answered here, without network. The user id is
 * made from the consumer key and a stable name.
 */
package a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class o {
	private static final String API_SERVER = "https://api.weibo.com/2/";
	private static final String STABLE_NAME = "local";
	private static o instance = null;
	private static String appKey = "";
	private String appSecret = "";
	private String redirectUrl = "";
	private g accessToken = null;

	/** getInstance */
	public static synchronized o a() {
		if (instance == null) {
			instance = new o();
		}
		return instance;
	}

	/** setupConsumerConfig */
	public void a(String key, String secret) {
		appKey = key;
		appSecret = secret;
	}

	/** setRedirectUrl */
	public void a(String url) {
		redirectUrl = url;
	}

	/** setAccessToken */
	public void a(g token) {
		accessToken = token;
	}

	/** API base url */
	public static String d() {
		return API_SERVER;
	}

	/** app key */
	public static String b() {
		return appKey;
	}

	/** authorize: no dialog here; the listener gets the token at once. */
	public void a(Activity activity, p listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "token_" + userId());
		values.putString("expires_in", "86400");
		values.putString("uid", userId());
		listener.a(values);
	}

	/** request: answers the two calls the app makes; any other url is an error. */
	public String a(Context context, String url, a_2 params, String httpMethod, g token) throws c {
		if ((API_SERVER + "account/get_uid.json").equals(url)) {
			return "{\"uid\":" + JSONObject.quote(userId()) + "}";
		}
		if ((API_SERVER + "users/show.json").equals(url)) {
			return "{\"id\":" + JSONObject.quote(userId())
					+ ",\"screen_name\":" + JSONObject.quote("sina_" + STABLE_NAME)
					+ ",\"profile_image_url\":\"\",\"gender\":\"m\",\"location\":\"\"}";
		}
		throw new c("no such api: " + url);
	}

	private static String userId() {
		return appKey + "_" + STABLE_NAME;
	}
}
