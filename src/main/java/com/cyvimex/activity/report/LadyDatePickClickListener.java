/*
 * On click, opens the shared date picker, starting at the stored date's millisecond time. It
 * passes a CustomDatePickListener with the same mode, so the picked date becomes the range start
 * for mode 1 and the end otherwise.
 */
package com.cyvimex.activity.report;

import android.view.View;

import com.cyvimex.activity.global.DateTimePicker;

import java.util.Date;

class LadyDatePickClickListener implements View.OnClickListener {
	final LadyReportQueryActivity activity;
	private final Date date;
	private final int pickerMode;

	LadyDatePickClickListener(LadyReportQueryActivity activity, Date date, int i) {
		this.activity = activity;
		this.date = date;
		pickerMode = i;
	}

	public void onClick(View v) {
		DateTimePicker.showDatePicker(activity, new CustomDatePickListener(this,
				pickerMode), Long.valueOf(date.getTime()));

	}
}
