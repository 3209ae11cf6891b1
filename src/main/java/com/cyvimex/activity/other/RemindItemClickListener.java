package com.cyvimex.activity.other;

import android.view.View;
import android.widget.AdapterView;

/**
 * 提醒模式
 */
class RemindItemClickListener implements AdapterView.OnItemClickListener {
    final SyncRemindActivity activity;

    RemindItemClickListener(SyncRemindActivity settingRemindActivity) {
        activity = settingRemindActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Row 0 chooses wifi-only sync and row 1 any network, with the adapter highlight
        // following; any other position only saves again.
        if (position == 0) {
            activity.wifiOnly = true;
            activity.periodAdapter.setSelected(0);
            activity.periodAdapter.notifyDataSetChanged();
        } else if (position == 1) {
            activity.wifiOnly = false;
            activity.periodAdapter.setSelected(1);
            activity.periodAdapter.notifyDataSetChanged();
        }
        activity.saveRemind();
    }
}
