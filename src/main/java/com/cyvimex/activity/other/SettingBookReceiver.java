/*
 * Broadcast receiver that refreshes the settings screen: it writes the current book's name and the
 * account label into their texts, then asks the activity to refresh its summary texts. All of
 * these values are read from the activity each time a broadcast arrives.
 */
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
        // As on opening, the "demo" login keeps its demo-account label.
        final String username = this.activity.getUser2().getUsername();
        this.activity.defaultAccountText.setText("demo".equals(username) ? "演示账号" : username);
        this.activity.refreshSummaryTexts();
    }
}
