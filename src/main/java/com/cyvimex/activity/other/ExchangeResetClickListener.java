/*
 * Hides the add-rate panel, then toggles the keyboard; these are the same two calls as
 * ExchangeCancelClickListener in reverse order.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

class ExchangeResetClickListener implements OnClickListener {

	final SettingExchangeActivity activity;

	ExchangeResetClickListener(SettingExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.hideAddView();
		activity.toggleKeyboard(view);
	}

}
