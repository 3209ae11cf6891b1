/*
 * Stand-in for the Kaixin Android SDK interface KaixinAuthListener (renamed com.a.a.a.a_2), which
 * cannot be had.
 */
package com.a.a.a;

import android.os.Bundle;

public interface a_2 {
	/** onAuthCancelLogin */
	void a();

	/** onAuthComplete */
	void a(Bundle values);

	/** onAuthError */
	void a(com.a.a.b.a_2 error);

	/** onAuthCancel */
	void b(Bundle values);
}
