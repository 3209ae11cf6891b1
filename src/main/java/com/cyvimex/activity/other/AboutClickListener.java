/*
 * Click handler bound to SettingAboutActivity; its switch on the clicked view's id has only a
 * default branch, which takes no action.
 */
package com.cyvimex.activity.other;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final SettingAboutActivity activity;

	AboutClickListener(SettingAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
