/*
 * Opens a date picker preset to the stored date when a date button is clicked. It hands the picker
 * a CustomDatePickCallback that carries dateIndex, so the picked value ends up in the start or end
 * date of the owning FlowActivity.
 */
package com.cyvimex.activity.flow;

import android.view.View;

import com.cyvimex.activity.global.DateTimePicker;

import java.util.Date;

class DateButtonListener implements View.OnClickListener {
  final FlowActivity activity;
private final Date date;
private final int dateIndex;

    DateButtonListener(
                    FlowActivity activity, Date date, int dateIndex) {
                super();
                this.activity = activity;
                  this.date = date;
                  this.dateIndex = dateIndex;
              }

  public void onClick(View view) {
    // Display the date picker UI
    DateTimePicker.showDatePicker(
        activity, new CustomDatePickCallback(this, dateIndex), Long.valueOf(date.getTime()));
  }
}
