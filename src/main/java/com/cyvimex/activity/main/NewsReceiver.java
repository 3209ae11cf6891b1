/*
 * Broadcast receiver that calls refreshNews on the NewsActivity for every broadcast, ignoring the
 * intent contents.
 */
package com.cyvimex.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 当收到消息时，回调此方法
 */
class NewsReceiver extends BroadcastReceiver {
    final NewsActivity activity;

    NewsReceiver(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshNews();
    }
}
