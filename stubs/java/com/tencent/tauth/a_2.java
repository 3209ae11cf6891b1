/*
 * Stand-in for the QQ (com.tencent.tauth) SDK open-API class (renamed com.tencent.tauth.a_2), which
 * cannot be had. Answers here, at once and without network: the openid is read back from the
 * token TAuthView made ("token_" + openid); the user info is that of the stable local user.
 */
package com.tencent.tauth;

public class a_2 {
	static final String TOKEN_PREFIX = "token_";
	private static final String STABLE_NAME = "local";

	/** getOpenId */
	public static void a(String accessToken, com.tencent.tauth.a.g callback) {
		callback.a(new com.tencent.tauth.b.b(accessToken.substring(TOKEN_PREFIX.length())));
	}

	/** getUserInfo */
	public static void a(String accessToken, String appId, String openId,
			com.tencent.tauth.a.g callback) {
		callback.a(new com.tencent.tauth.b.a_2("qq_" + STABLE_NAME, ""));
	}
}
