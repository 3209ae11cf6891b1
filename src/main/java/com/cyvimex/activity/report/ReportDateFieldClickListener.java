/*
 * Click handler bound to one TextView at construction. Any click opens the lady activity's subject
 * picker for that stored field, not for the clicked view.
 */
package com.cyvimex.activity.report;

import android.view.View;
import android.widget.TextView;

class ReportDateFieldClickListener implements View.OnClickListener {
	final LadyReportQueryActivity activity;
	private final TextView textView;

	ReportDateFieldClickListener(LadyReportQueryActivity activity,
			TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	public void onClick(View v) {
		activity.showSubjectPicker(textView);
	}
}
