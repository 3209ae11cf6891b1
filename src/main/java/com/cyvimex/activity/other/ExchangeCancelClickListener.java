/*
 * Cancels the add-rate panel: toggles the keyboard, then hides the panel without saving anything.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

class ExchangeCancelClickListener implements OnClickListener {

	final SettingExchangeActivity activity;

	ExchangeCancelClickListener(SettingExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.toggleKeyboard(view);
		activity.hideAddView();
	}
}
