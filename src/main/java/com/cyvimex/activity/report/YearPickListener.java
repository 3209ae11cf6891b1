/*
 * Stores the year label chosen on the wheel as the query activity's timeYear, redraws with
 * initSkin, then closes the dialog.
 */
package com.cyvimex.activity.report;

import android.content.DialogInterface;

import com.cyvimex.widget.wheel.WheelView;

/**
 * 年份选择事件监听
 */
class YearPickListener implements DialogInterface.OnClickListener {
final ReportQueryActivity activity;
	/**
	 * 传递过来的滚动视图
	 */
	private final WheelView wheel;
	/**
	 * 数据
	 */
	private final String[] items;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 * @param wheel
	 *            滚动控件
	 * @param items
	 *            填充到滚轮控件的数组
	 */
	YearPickListener(ReportQueryActivity activity,WheelView wheel, String[] items) {
		this.activity = activity;
		this.wheel = wheel;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int index = wheel.getCurrentItem();
		if (index != -1) {
			// The year is kept as the item string with no parsing, so it is sent back exactly as
			// shown on the wheel.
			activity.timeYear = this.items[index];
			activity.initSkin();
		}
		dialog.dismiss();
	}
}
