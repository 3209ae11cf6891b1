/*
 * Dispatches clicks from the report screen's title bar and tabs by view id. The search button
 * sends the current year, time mode, range, account, category, payee, tags, title and report model
 * to LadyReportQueryActivity. The category tabs switch between big and small categories and reload
 * the data. The chart tabs switch among pie, bar and list views, and other ids are ignored.
 */
package com.cyvimex.activity.report;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;

/**
 * 标题栏监听事件
 */
class LadyReportsClickListener implements View.OnClickListener {
final LadyReportsActivity activity;
	LadyReportsClickListener(LadyReportsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.report_titlebar_search:
			// 查询条件跳转
			// The query screen's result comes back under request code 9999 with the same extra
			// keys.
			Intent intent = new Intent(activity.activityContext, LadyReportQueryActivity.class);
			// The extra keys must match the ones the query screen reads and returns.
			intent.putExtra("current_time_year", activity.currentYear);
			intent.putExtra("current_time_mode", activity.currentMode);
			intent.putExtra("stat_time_start", activity.statStart);
			intent.putExtra("stat_time_end", activity.statEnd);
			intent.putExtra("current_account", activity.accountFilter);
			intent.putExtra("current_category", activity.categoryFilter);
			intent.putExtra("current_payee", activity.payeeFilter);
			intent.putExtra("current_tags", activity.tagFilters);
			TextView tv = (TextView) activity.findViewById(R.id.title_tv);
			intent.putExtra("title", tv.getText());
			//报表类型
			intent.putExtra("model", activity.reportModel);
			// 查询时传递下参数
			activity.startIntentForResult(intent, 9999);
			break;
		case R.id.reports_big_category_text:
			//大类
			activity.categoryMode = 0;
			// categoryMode is set first so the tab redraw and the reload both use the new mode (0
			// big, 1 small).
			activity.updateCategoryTabs();
			activity.loadData();
			break;
		case R.id.reports_small_category_text:
			//小类
			activity.categoryMode = 1;
			activity.updateCategoryTabs();
			activity.loadData();
			break;
		case R.id.reports_pie_text:
			// Pie (0) and bar (1) redraw only on an actual change of chartMode. Detail (2) always
			// rebuilds the list view.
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
		default:
			break;
		}
	}
}
