package com.cyvimex.activity.other;

import android.content.DialogInterface;

import com.cyvimex.common.util.DateUtil;
import com.cyvimex.widget.wheel.WheelView;

/**
 * 提醒时间相关
 */
class RemindTimeDialogListener implements DialogInterface.OnClickListener {
    final SyncRemindActivity activity;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;

    RemindTimeDialogListener(SyncRemindActivity settingRemindActivity, WheelView wheel, WheelView wheel2) {
        activity = settingRemindActivity;
        hourWheel = wheel;
        minuteWheel = wheel2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The wheel indexes are the hour and minute: hour index 8 and minute index 5 give "8:5",
        // which is shown and passed to parseTodayTime.
        int hourOfDay = hourWheel.getCurrentItem();
        int minute = minuteWheel.getCurrentItem();
        String time = hourOfDay + ":" + minute;
        activity.timeText.setText(time);
        activity.remindTime = DateUtil.parseTodayTime(time);
        activity.saveRemind();
        dialog.dismiss();
    }
}
