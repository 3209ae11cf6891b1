/*
 * Stores a date chosen in the date picker as the lady report query range. The date is reformatted
 * to yyyy-MM-dd and becomes the start when the mode is 1 and the end for any other mode. The
 * period label is then set to the custom literal and the screen re-renders.
 */
package com.cyvimex.activity.report;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.common.util.DateUtil;

class CustomDatePickListener implements PickCallback {
	private final int pickerMode;
	final LadyDatePickClickListener owner;

	CustomDatePickListener(LadyDatePickClickListener owner, int i) {
		this.owner = owner;
		pickerMode = i;
	}

	@Override
	public void onPicked(Object value, String date) {
		String normalizedDate = DateUtil.reformatDate(date, "yyyy-MM-dd");
		if (pickerMode == 1) {
			owner.activity.statTimeStart = normalizedDate;
		} else {
			owner.activity.statTimeEnd = normalizedDate;
		}
		owner.activity.currentTimeMode = "<自定义>";
		owner.activity.initSkin();
	}
}
