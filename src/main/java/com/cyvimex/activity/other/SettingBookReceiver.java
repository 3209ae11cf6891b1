package com.cyvimex.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingBookReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    SettingBookReceiver(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.activity.defaultBookText.setText(this.activity.getBook()
                .getBookName());
        this.activity.defaultAccountText.setText(this.activity.getUser2()
                .getUsername());
        this.activity.refreshSummaryTexts();
    }
}
