/*
 * Converts the date-time dialog's selection into a Date and a yyyy-MM-dd HH:mm string for the
 * callback, using the year and day labels held statically by DateTimePicker.
 */
package com.cyvimex.activity.global;

import android.content.DialogInterface;

import com.cyvimex.common.util.DateUtil;
import com.cyvimex.widget.wheel.WheelView;

import java.util.Date;

class DateTimeConfirmListener implements DialogInterface.OnClickListener {
	private final WheelView date;
	private final WheelView hour;
	private final WheelView minute;
	private final PickCallback callback;

	DateTimeConfirmListener(WheelView date, WheelView hour, WheelView minute,
			PickCallback callback) {
		this.date = date;
		this.hour = hour;
		this.minute = minute;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String dd = String.valueOf(DateTimePicker.currentYear)
				+ "-"
				+ DateTimePicker.dateLabels[date.getCurrentItem()]
				+ " " + hour.getCurrentItem() + ":"
				+ minute.getCurrentItem();
		// Labels look like "3-5 weekday", so the first space-separated token is "year-3-5", which
		// drops the weekday and the time.
		String fdate = dd.split(" ")[0];
		// The time is appended again with seconds fixed at 01, while the formatted string passed
		// on keeps only hours and minutes.
		Date adate = DateUtil.parseAutoDate(fdate
				+ " " + hour.getCurrentItem() + ":"
				+ minute.getCurrentItem() + ":01");
		String sdate = DateUtil.formatDate(adate, "yyyy-MM-dd HH:mm");
		callback.onPicked(adate, sdate);
		dialog.dismiss();
	}

}
