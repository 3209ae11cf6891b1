/*
 * Title bar click handler that starts registration when the save button is pressed and ignores
 * every other view.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.R;

class RegTitleClickListener implements View.OnClickListener{
	RegTitleClickListener(RegActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.reg_titlebar_save_btn:
				this.activity.register();
				break;
			default:
				break;
		}
	}
	final RegActivity activity;
}
