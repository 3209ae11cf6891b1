/*
 * Reacts to the date-time dialog's day wheel reaching an edge by moving DateTimePicker.currentYear
 * one step and rewriting the label with that year and the first or last day label.
 */
package com.cyvimex.activity.global;

import android.util.Log;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.widget.wheel.OnWheelEdgeListener;

class YearScrollListener implements OnWheelEdgeListener {
	private final TextView label;

	YearScrollListener(TextView label) {
		this.label = label;
	}

	@Override
	public void onScrollEdge(int scrollDirection) {
		Log.d("marlo", "onScrollEdge direction=" + scrollDirection);
		// Direction 0 increments the year and shows dateLabels[0]; any other value decrements it
		// and shows the last label.
		if (scrollDirection == 0) {
			DateTimePicker.currentYear++;
			label.setText(DateTimePicker.currentYear
					+ DateTimePicker.context.getString(R.string.year_unit)
					+ DateTimePicker.dateLabels[0]);
		} else {
			DateTimePicker.currentYear--;
			label.setText(DateTimePicker.currentYear
					+ DateTimePicker.context.getString(R.string.year_unit)
					+ DateTimePicker.dateLabels[DateTimePicker.dateLabels.length - 1]);
		}
	}

}
