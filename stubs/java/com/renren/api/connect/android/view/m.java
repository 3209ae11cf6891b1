/*
 * Stand-in for the Renren Connect Android SDK interface RenrenAuthListener (renamed
 * com.renren.api.connect.android.view.m), which cannot be had.
 */
package com.renren.api.connect.android.view;

import android.os.Bundle;

public interface m {
	/** onCancelLogin */
	void a();

	/** onRenrenAuthError */
	void a(com.renren.api.connect.android.b.c error);

	/** onComplete */
	void a(Bundle values);

	/** onCancelAuth */
	void b(Bundle values);
}
