/*
 * Opens a date picker on the current date; the chosen result goes to an ExchangeStatusCallback
 * built from this listener.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvimex.activity.global.DateTimePicker;

class ExchangeShareClickListener implements OnClickListener {
	
	final SettingExchangeActivity activity;

	ExchangeShareClickListener(SettingExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		DateTimePicker.showCurrentDatePicker(activity.context, new ExchangeStatusCallback(this));
	}

}
