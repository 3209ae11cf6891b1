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
        // Both wheel indexes are shifted by one: hour index 7 and minute index 4 give "8:5", which
        // is shown and passed to parseTodayAt.
        int hourOfDay = hourWheel.getCurrentItem() + 1;
        int minute = minuteWheel.getCurrentItem() + 1;
        String time = hourOfDay + ":" + minute;
        activity.timeText.setText(time);
        activity.remindTime = DateUtil.parseTodayTime(time);
        activity.saveRemind();
        dialog.dismiss();
    }
}
