/*
 * Routes clicks on the reports screen by view id. The search button opens the query screen with
 * the current filters. The two category tabs switch the category mode and reload the data. The
 * pie, bar and detail tabs switch the chart mode and its view. An unmatched id does nothing.
 */
package com.cyvimex.activity.report;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;

class ReportsTabClickListener implements android.view.View.OnClickListener {
	final ReportsActivity activity;

	ReportsTabClickListener(ReportsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// Packs the full current filter state, the title text and the report model into extras. It
		// starts the query screen with request code 9999, which the code that handles the result
		// must match.
		case R.id.report_titlebar_search:
			Intent intent = new Intent(activity.context,
					ReportQueryActivity.class);
			intent.putExtra("current_time_year", activity.currentYear);
			intent.putExtra("current_time_mode", activity.currentTimeMode);
			intent.putExtra("stat_time_start", activity.statStart);
			intent.putExtra("stat_time_end", activity.statEnd);
			intent.putExtra("current_account", activity.accountSubject);
			intent.putExtra("current_category", activity.categorySubject);
			intent.putExtra("current_payee", activity.payee);
			intent.putExtra("current_tags", activity.tags);
			intent.putExtra("title", ((TextView) activity.findViewById(R.id.title_tv)).getText());
			intent.putExtra("model", activity.reportModel);
			activity.startIntentForResult(intent, 9999);
			break;
		case R.id.reports_big_category_text:
			// The mode is set before updateCategoryTabs and loadReportData so that both read the
			// new value: 0 for the big category tab, 1 for the small one.
			activity.categoryMode = 0;
			activity.updateCategoryTabs();
			activity.loadReportData();
			break;
		case R.id.reports_small_category_text:
			activity.categoryMode = 1;
			activity.updateCategoryTabs();
			activity.loadReportData();
			break;
		case R.id.reports_pie_text:
			// Pie mode 0 and bar mode 1 redraw only when the mode actually changes, so repeat taps
			// do nothing. The detail tab, mode 2, redraws its list on every tap.
			if (activity.chartMode != 0) {
				activity.chartMode = 0;
				activity.showPieChart();
				activity.updateChartTabs();
			}
			break;
		case R.id.reports_bar_text:
			if (activity.chartMode != 1) {
				activity.chartMode = 1;
				activity.showBarChart();
				activity.updateChartTabs();
			}
			break;
		case R.id.reports_detail_text:
			activity.chartMode = 2;
			activity.showListView();
			activity.updateChartTabs();
			break;
		}
	}
}
