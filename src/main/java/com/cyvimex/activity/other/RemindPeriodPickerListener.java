/*
 * Confirm handler for the remind-period wheel: it shows the chosen period name and stores a
 * 1-based period, so wheel position 0 becomes period 1. It then saves the reminder and closes the
 * dialog.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

import com.cyvimex.widget.wheel.WheelView;

class RemindPeriodPickerListener implements DialogInterface.OnClickListener {
    private final WheelView wheel;

    final TallyRemindActivity activity;

    RemindPeriodPickerListener(final TallyRemindActivity activity,
            final WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        final int index = this.wheel.getCurrentItem();
        this.activity.periodText.setText(this.activity.periodNames[index]);
        this.activity.remindPeriod = index + 1;
        this.activity.saveRemind();
        dialog.dismiss();
    }
}
