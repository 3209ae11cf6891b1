/*
 * Click handler that opens the deco query activity's subject picker for the TextView stored at
 * construction, not for the view that was clicked.
 */
package com.cyvimex.activity.report;

import android.view.View;
import android.widget.TextView;

class ReportTextClickListener implements View.OnClickListener {
	final DecoReportQueryActivity activity;
	private final TextView textView;

	ReportTextClickListener(DecoReportQueryActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	public void onClick(View v) {
		activity.showSubjectPicker(textView);
	}
}
