/*
 * Confirm handler for the remind-time picker: it joins the hour and minute wheel positions into an
 * hour:minute string, shows it, parses it into a time today and saves the reminder.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

import com.cyvimex.common.util.DateUtil;
import com.cyvimex.widget.wheel.WheelView;

class RemindTimePickerListener implements DialogInterface.OnClickListener {
    private final WheelView hourWheel;

    private final WheelView minuteWheel;

    final TallyRemindActivity activity;

    RemindTimePickerListener(final TallyRemindActivity activity,
            final WheelView hourWheel, final WheelView minuteWheel) {
        this.activity = activity;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Positions are appended unpadded and are used directly as the hour and minute values, so
        // hour 8 and minute 5 give "8:5".
        final StringBuilder sb = new StringBuilder();
        sb.append(this.hourWheel.getCurrentItem()).append(":").append(
                this.minuteWheel.getCurrentItem());
        this.activity.timeText.setText(sb.toString());
        this.activity.remindTime = DateUtil.parseTodayTime(sb.toString());
        this.activity.saveRemind();
        dialog.dismiss();
    }
}
