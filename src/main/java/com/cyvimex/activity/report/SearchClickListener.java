/*
 * Delegates a click to the query activity's showYearPicker; the clicked view is not used.
 */
package com.cyvimex.activity.report;

import android.view.View;

/**
 * 选择年份
 */
class SearchClickListener implements View.OnClickListener {
final ReportQueryActivity activity;
	/**
	 * 构造方法，传递外部类参数
	 * 
	 * @param activity
	 */
	SearchClickListener(ReportQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showYearPicker();
	}
}
