/*
 * Opens a date picker on the current date and hands the result to a CategoryStatusCallback built
 * from this listener.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvimex.activity.global.DateTimePicker;

class ExchangeHelpClickListener implements OnClickListener {
	
	final SettingExchangeActivity activity;

	ExchangeHelpClickListener(SettingExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		DateTimePicker.showCurrentDatePicker(activity.context, new CategoryStatusCallback(this));
	}
}
