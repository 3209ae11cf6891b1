/*
 * Stand-in for the QQ (com.tencent.tauth) SDK user-info bean (renamed com.tencent.tauth.b.a_2),
 * which cannot be had.
 */
package com.tencent.tauth.b;

public class a_2 {
	private final String nickName;
	private final String icon;

	public a_2(String nickName, String icon) {
		this.nickName = nickName;
		this.icon = icon;
	}

	/** getNickName */
	public String a() {
		return nickName;
	}

	/** getIcon */
	public String b() {
		return icon;
	}

	@Override
	public String toString() {
		return "nickName: " + nickName + ", icon: " + icon;
	}
}
