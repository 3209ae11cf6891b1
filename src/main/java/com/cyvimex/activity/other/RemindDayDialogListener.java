/*
 * Confirm handler for the reminder period wheel: it shows the chosen period name, stores the
 * period, saves the reminder settings and closes the dialog.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

import com.cyvimex.widget.wheel.WheelView;

/**
 * 提醒事件相关
 */
class RemindDayDialogListener implements DialogInterface.OnClickListener {
    final SyncRemindActivity activity;
    private final WheelView wheel;

    RemindDayDialogListener(SyncRemindActivity settingRemindActivity, WheelView wheelView) {
        activity = settingRemindActivity;
        wheel = wheelView;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        int index = wheel.getCurrentItem();
        activity.periodText.setText(activity.periodNames[index]);
        // Periods are stored one-based: wheel index 0 gives remindPeriod 1, and index 2 gives 3.
        activity.remindPeriod = index + 1;
        activity.saveRemind();
        dialog.dismiss();
    }
}
