/*
 * Opens the date picker at the stored date's millisecond value and hands the picked value to a
 * TypeClickListener carrying which.
 */
package com.cyvimex.activity.flow;

import android.view.View;

import com.cyvimex.activity.global.DateTimePicker;

import java.util.Date;

class DateClickListener implements View.OnClickListener {
    private final Date date;
    final DecoFlowActivity activity;
    private final int which;

    DateClickListener(DecoFlowActivity decoFlowActivity, Date date, int n) {
        this.activity = decoFlowActivity;
        this.date = date;
        this.which = n;
    }

    public void onClick(View v) {
        // In TypeClickListener, which == 1 sets the start date and any other value sets the end
        // date.
        DateTimePicker.showDatePicker(activity, new TypeClickListener(
                this, which), date.getTime());
    }
}
