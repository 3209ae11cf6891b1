/*
 * Stand-in for the QQ (com.tencent.tauth) SDK openid bean (renamed com.tencent.tauth.b.b), which
 * cannot be had.
 */
package com.tencent.tauth.b;

public class b {
	private final String openId;

	public b(String openId) {
		this.openId = openId;
	}

	/** getOpenId */
	public String a() {
		return openId;
	}
}
