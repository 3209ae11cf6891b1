/*
 * Confirm handler for the period wheel on the lady report query screen. It reads the selected
 * index and stores the matching label from names as the current time mode. It then sets the range
 * start and end from a pair of DateUtil helpers and re-renders. The dialog is dismissed whether or
 * not anything was selected.
 */
package com.cyvimex.activity.report;

import android.content.DialogInterface;

import com.cyvimex.common.util.DateUtil;
import com.cyvimex.widget.wheel.WheelView;

class PeriodSelectDialogListener implements DialogInterface.OnClickListener {
	final LadyReportQueryActivity activity;
	private final WheelView wheel;
	private final String[] names;

	PeriodSelectDialogListener(LadyReportQueryActivity activity,
			WheelView wheel, String[] names) {
		this.activity = activity;
		this.wheel = wheel;
		this.names = names;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		int currentIndex = wheel.getCurrentItem();
		if (currentIndex != -1) {
			activity.currentTimeMode = names[currentIndex];
			// Each index from 0 to 6 maps to one pair of start and end helpers, so the wheel
			// labels must follow the same order. For example, index 1 takes its start from
			// getFirstDayOfMonth and its end from getLastDayOfMonth. An index of 7 or more changes
			// only the label and keeps the previous dates.
			if (currentIndex == 0) {
				activity.statTimeStart = DateUtil.getMondayOfWeek();
				activity.statTimeEnd = DateUtil.getSundayOfWeek();
			} else if (currentIndex == 1) {
				activity.statTimeStart = DateUtil.getFirstDayOfMonth();
				activity.statTimeEnd = DateUtil.getLastDayOfMonth();
			} else if (currentIndex == 2) {
				activity.statTimeStart = DateUtil.getMondayOfLastWeek();
				activity.statTimeEnd = DateUtil.getWeekStartSunday();
			} else if (currentIndex == 3) {
				activity.statTimeStart = DateUtil.getFirstDayOfLastMonth();
				activity.statTimeEnd = DateUtil.getLastDayOfLastMonth();
			} else if (currentIndex == 4) {
				activity.statTimeStart = DateUtil.getCurrentQuarterStart();
				activity.statTimeEnd = DateUtil.getCurrentQuarterEnd();
			} else if (currentIndex == 5) {
				activity.statTimeStart = DateUtil.getPreviousQuarterStart();
				activity.statTimeEnd = DateUtil.getPreviousQuarterEnd();
			} else if (currentIndex == 6) {
				activity.statTimeStart = DateUtil.getFirstDayOfYear();
				activity.statTimeEnd = DateUtil.getLastDayOfYear();
			}
			// Runs after the label and both dates are set, so the refresh reads the new values.
			activity.initSkin();
		}
		dialogInterface.dismiss();
	}
}
