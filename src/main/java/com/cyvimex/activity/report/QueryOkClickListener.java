/*
 * Confirms the report query form. If the start date sorts after the end date, it shows a warning
 * dialog and the form stays open. Otherwise it copies every filter value from the owning activity
 * into a result intent, reports RESULT_OK and finishes the activity.
 */
package com.cyvimex.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.widget.DialogBuilder;

class QueryOkClickListener implements android.view.View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_query_ok: {
			// This is a plain string comparison, which follows date order only when both values
			// share a fixed-width, year-first form such as yyyy-MM-dd.
			if (activity.statTimeStart.compareTo(activity.statTimeEnd) > 0) {
				DialogBuilder builder = new DialogBuilder(activity.context);
				builder.setTitle("时间范围不正确").setMessage("开始日期不能大于结束日期")
						.setPositiveButton("确定",
								new DismissDialogListener(this));
				builder.create().show();
				// Returning here leaves the form open with its values intact so the range can be
				// corrected.
				return;
			}
			// These extra keys are the ones ReportsActivity.onActivityResult reads back before
			// reloading its report.
			Intent intent = new Intent();
			intent.putExtra("current_time_year", activity.currentYear);
			intent.putExtra("current_time_mode", activity.currentTimeMode);

			intent.putExtra("stat_time_start", activity.statTimeStart);
			intent.putExtra("stat_time_end", activity.statTimeEnd);
			intent.putExtra("current_account", activity.currentAccount);
			intent.putExtra("current_category", activity.currentCategory);
			intent.putExtra("current_payee", activity.currentPayee);
			intent.putExtra("current_tags", activity.currentTags);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		}
		}
	}

	final LadyReportQueryActivity activity;

	QueryOkClickListener(LadyReportQueryActivity owner) {
		activity = owner;
	}
}
