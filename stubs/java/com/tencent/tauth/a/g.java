/*
 * Stand-in for the QQ (com.tencent.tauth) SDK callback interface (renamed com.tencent.tauth.a.g),
 * which cannot be had.
 */
package com.tencent.tauth.a;

public interface g {
	/** onFail */
	void a(int code, String message);

	/** onSuccess */
	void a(Object result);
}
