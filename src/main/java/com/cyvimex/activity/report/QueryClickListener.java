/*
 * Click handler that opens the year picker on the lady report query screen, whichever view was
 * clicked.
 */
package com.cyvimex.activity.report;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
	final LadyReportQueryActivity activity;

	QueryClickListener(LadyReportQueryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showYearPicker();
	}
}
