/*
 * Opens a list wheel picker, passing true, and sends the pick to a CurrencyPickCallback built from
 * this listener.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvimex.activity.global.SimpleWheelPicker;

class ExchangeSettingClickListener implements OnClickListener {

	final SettingExchangeActivity activity;

	ExchangeSettingClickListener(SettingExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		SimpleWheelPicker.showListPicker(activity.context, true, new CurrencyPickCallback(this));
	}

}
