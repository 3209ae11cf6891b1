/*
 * Opens a list wheel picker, passing true, and routes the pick to a CurrencySelectListener built
 * from this listener.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvimex.activity.global.SimpleWheelPicker;

class ExchangeTipClickListener implements OnClickListener {
	
	final SettingExchangeActivity activity;

	ExchangeTipClickListener(SettingExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		SimpleWheelPicker.showListPicker(activity.context, true, new CurrencySelectListener(this));
	}

}
