/*
 * Closes the shortcut screen when its save button is clicked, without saving anything itself.
 */
package com.cyvimex.activity.main;

import android.view.View;

class ShortcutCloseListener implements View.OnClickListener {
	final ShortcutActivity activity;
	
	ShortcutCloseListener(ShortcutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
