package com.cyvimex.activity.report;

import android.view.View;
import android.widget.TextView;

class ReportFieldResetClickListener implements View.OnClickListener {
	final LadyReportQueryActivity activity;
	private final TextView textView;

	ReportFieldResetClickListener(LadyReportQueryActivity activity,
			TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	public void onClick(View v) {
		// Opens the period wheel for the field captured at construction, not the clicked view.
		activity.showTimeModePicker(textView);
	}
}
