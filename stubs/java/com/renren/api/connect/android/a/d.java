/*
 * Stand-in for the Renren Connect Android SDK bean UserInfo (renamed
 * com.renren.api.connect.android.a.d), which cannot be had.
 */
package com.renren.api.connect.android.a;

public class d {
	private String uid;
	private String name;
	/** 1 male, 0 female (Renren's coding) */
	private int sex;
	private String headUrl;

	public d() {
	}

	d(String uid, String name, int sex, String headUrl) {
		this.uid = uid;
		this.name = name;
		this.sex = sex;
		this.headUrl = headUrl;
	}

	/** getUid */
	public String a() {
		return uid;
	}

	/** getName */
	public String b() {
		return name;
	}

	/** getSex */
	public int c() {
		return sex;
	}

	/** getHeadurl */
	public String d() {
		return headUrl;
	}

	@Override
	public String toString() {
		return "uid: " + uid + ", name: " + name + ", sex: " + sex + ", headurl: " + headUrl;
	}
}
