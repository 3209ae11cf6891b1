/*
 * A click only toggles the soft keyboard through the activity; nothing is reloaded or saved.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

class ExchangeRefreshClickListener implements OnClickListener {

	final SettingExchangeActivity activity;

	ExchangeRefreshClickListener(SettingExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.toggleKeyboard(view);
	}
}
