/*
 * Keeps the date-time dialog's label in step with its three wheels: any change on any of them
 * rewrites the label through DateTimePicker.formatDateTime, which reads the picker's static year,
 * labels and context.
 */
package com.cyvimex.activity.global;

import android.widget.TextView;

import com.cyvimex.widget.wheel.OnWheelChangedListener;
import com.cyvimex.widget.wheel.WheelView;

class DateTimeChangeListener implements OnWheelChangedListener {
	private final TextView label;
	private final WheelView date;
	private final WheelView hour;
	private final WheelView minute;

	DateTimeChangeListener(TextView label, WheelView date, WheelView hour,
			WheelView minute) {
		this.label = label;
		this.date = date;
		this.hour = hour;
		this.minute = minute;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		label.setText(DateTimePicker.formatDateTime(date, hour,
				minute));
	}
}
