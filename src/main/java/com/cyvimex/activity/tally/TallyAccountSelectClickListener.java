/*
 * Click listener that opens the date-time picker on the activity's context. It hands the picker a
 * TallyOpenAccountDatePicker built around this listener.
 */
package com.cyvimex.activity.tally;

import android.view.View;

import com.cyvimex.activity.global.DateTimePicker;

class TallyAccountSelectClickListener implements View.OnClickListener {
	
	final AbstractTallyActivity activity;
	
	TallyAccountSelectClickListener(AbstractTallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		DateTimePicker.showDateTimePicker(this.activity.context, new TallyOpenAccountDatePicker(this));
	}
}
