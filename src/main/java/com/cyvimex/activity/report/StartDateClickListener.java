/*
 * Forwards a click to the query activity's openTagPicker. It passes the TextView captured at
 * construction rather than the clicked view.
 */
package com.cyvimex.activity.report;

import android.view.View;
import android.widget.TextView;

/**
 * 点击文本视图时交给查询页面处理的监听器
 */
class StartDateClickListener implements View.OnClickListener {
final ReportQueryActivity activity;
	/**
	 * 被点击的目标视图
	 */
	private final TextView view;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 * @param view
	 */
	StartDateClickListener(ReportQueryActivity activity,TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		activity.openTagPicker(view);
	}
}
