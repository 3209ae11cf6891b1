/*
 * Click handler that opens the lady activity's tag picker for the TextView captured at
 * construction, whichever view fired the click.
 */
package com.cyvimex.activity.report;

import android.view.View;
import android.widget.TextView;

class ReportFieldClickListener implements View.OnClickListener {
	final LadyReportQueryActivity activity;
	private final TextView textView;

	ReportFieldClickListener(LadyReportQueryActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	public void onClick(View v) {
		activity.openTagPicker(textView);
	}
}
