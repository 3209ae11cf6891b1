/*
 * Passes taps on the sync screen to the activity. Both sync buttons, the one in the title bar and
 * the one on the page, start a sync. Both date texts open a date picker bound to the tapped text
 * view.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;

/**
 * 同步设置相关事件处理
 */
class SyncClickListener implements View.OnClickListener {
    final SettingSyncActivity activity;

    SyncClickListener(SettingSyncActivity settingSyncActivity) {
        activity = settingSyncActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sync_titlebar_sync_btn:
                activity.startSync();
                break;
            case R.id.sync_start_time_text: // 弹出日期控件
                // The tapped view is passed on, so the picked date is written back into that same
                // field.
                activity.showDatePicker((TextView) v);
                break;
            case R.id.sync_end_time_text: // 弹出日期控件
                activity.showDatePicker((TextView) v);
                break;
            case R.id.sync_sync_btn:
                activity.startSync();
                break;
        }
    }
}
