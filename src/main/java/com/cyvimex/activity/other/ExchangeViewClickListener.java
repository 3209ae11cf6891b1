/*
 * A click on the attached view only toggles the soft keyboard through the activity.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

class ExchangeViewClickListener implements OnClickListener {
	
	final SettingExchangeActivity activity;

	ExchangeViewClickListener(SettingExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.toggleKeyboard(view);
	}

}
