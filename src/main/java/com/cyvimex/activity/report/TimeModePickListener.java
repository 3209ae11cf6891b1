/*
 * Applies a choice from the statistics-period wheel. The chosen label is stored as the activity's
 * timeMode, and statTimeStart and statTimeEnd are set from the matching DateUtil range. initSkin
 * then redraws the screen. The mapping is by position, so items must list the periods in the same
 * order as the index checks below.
 */
package com.cyvimex.activity.report;

import android.content.DialogInterface;

import com.cyvimex.common.util.DateUtil;
import com.cyvimex.widget.wheel.WheelView;

/**
 * 统计周期选择事件监听
 */
class TimeModePickListener implements DialogInterface.OnClickListener {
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
	TimeModePickListener(ReportQueryActivity activity,WheelView wheel, String[] items) {
		this.activity = activity;
		this.wheel = wheel;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int index = wheel.getCurrentItem();
		// With no row selected nothing changes; the dialog is dismissed either way.
		if (index != -1) {
			activity.timeMode = items[index];
			// Rows 0 to 6 each set both ends of the range. A row beyond 6 updates the label but
			// keeps the previous start and end: choosing row 7 leaves the old dates in place.
			if (index == 0) {
				//本周
				activity.statTimeStart = DateUtil.getMondayOfWeek();
				activity.statTimeEnd = DateUtil.getSundayOfWeek();
			} else if (index == 1) {
				//本月
				activity.statTimeStart = DateUtil.getFirstDayOfMonth();
				activity.statTimeEnd = DateUtil.getLastDayOfMonth();
			}else if (index == 2) {
				//上周
				activity.statTimeStart = DateUtil.getMondayOfLastWeek();
				activity.statTimeEnd = DateUtil.getWeekStartSunday();
			}else if (index == 3) {
				//上月
				activity.statTimeStart = DateUtil.getFirstDayOfLastMonth();
				activity.statTimeEnd = DateUtil.getLastDayOfLastMonth();
			}else if (index == 4) {
				//本季度
				activity.statTimeStart = DateUtil.getCurrentQuarterStart();
				activity.statTimeEnd = DateUtil.getCurrentQuarterEnd();
			}else if (index == 5) {
				//上季度
				activity.statTimeStart = DateUtil.getPreviousQuarterStart();
				activity.statTimeEnd = DateUtil.getPreviousQuarterEnd();
			}else if (index == 6) {
				//本年
				activity.statTimeStart = DateUtil.getFirstDayOfYear();
				activity.statTimeEnd = DateUtil.getLastDayOfYear();
			} 
			activity.initSkin();
		}
		dialog.dismiss();
	}
}
