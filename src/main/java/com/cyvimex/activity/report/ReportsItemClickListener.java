/*
 * Item click handler for the reports list that writes a debug log line with the clicked position.
 * It changes no state and opens nothing.
 */
package com.cyvimex.activity.report;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ReportsItemClickListener implements AdapterView.OnItemClickListener {
	final ReportsActivity activity;

	ReportsItemClickListener(ReportsActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("jdoe", "ReportsActivity onItemClick arg2=" + position);
	}
}
