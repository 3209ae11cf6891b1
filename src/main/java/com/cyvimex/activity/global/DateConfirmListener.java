/*
 * Turns the three wheel positions of the date dialog into a Date and a yyyy-MM-dd string, passes
 * both to the callback and closes the dialog.
 */
package com.cyvimex.activity.global;

import android.content.DialogInterface;

import com.cyvimex.common.util.DateUtil;
import com.cyvimex.widget.wheel.WheelView;

import java.util.Date;

class DateConfirmListener implements DialogInterface.OnClickListener {
	private final WheelView year;
	private final WheelView month;
	private final WheelView day;
	private final int baseYear;
	private final PickCallback callback;

	DateConfirmListener(int baseYear, WheelView year, WheelView month,
			WheelView day, PickCallback callback) {
		this.baseYear = baseYear;
		this.year = year;
		this.month = month;
		this.day = day;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 30 of the year wheel is baseYear, so index 32 gives baseYear + 2; month and day
		// indexes are zero-based, hence the + 1.
		int selectedYear = baseYear + (year.getCurrentItem() - 30);
		int selectedMonth = month.getCurrentItem() + 1;
		int selectedDay = day.getCurrentItem() + 1;
		String date = DateUtil.reformatDate(selectedYear
				+ "-" + selectedMonth + "-" + selectedDay,
				"yyyy-MM-dd");
		Date adate = DateUtil.parseAutoDate(date);
		callback.onPicked(adate, date);
		dialog.dismiss();
	}
}
