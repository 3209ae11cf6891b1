/*
 * When clicked, opens the owning query screen's time range picker and passes it the text view
 * given at construction.
 */
package com.cyvimex.activity.report;

import android.view.View;
import android.widget.TextView;

//时间范围
// 本周、本月、上周、上月、本季、上季、今年
class TimeModeClickListener implements android.view.View.OnClickListener {

	@Override
	public void onClick(View v) {
		activity.showTimeModePicker(textView);
	}

	final ReportQueryActivity activity;
	private final TextView textView;

	TimeModeClickListener(final ReportQueryActivity owner, final TextView view) {
		activity = owner;
		textView = view;
	}
}
