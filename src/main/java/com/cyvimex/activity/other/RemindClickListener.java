/*
 * Opens the matching picker when the remind screen's period text or time text is tapped; taps on
 * any other view do nothing.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.R;

/**
 * 提醒事件
 */
class RemindClickListener implements View.OnClickListener {
    final SyncRemindActivity activity;

    RemindClickListener(SyncRemindActivity settingRemindActivity) {
        activity = settingRemindActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_remind_period_text:
                activity.showPeriodWheel();
                break;
            case R.id.setting_remind_time_text:
                activity.showTimePicker();
                break;
        }
    }
}
