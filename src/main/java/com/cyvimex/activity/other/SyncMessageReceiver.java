/*
 * Turns sync broadcasts into handler messages. The sync_msg extra becomes the message's what
 * value, and a missing extra defaults to -1, which SyncHandler treats as a failure.
 */
package com.cyvimex.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvimex.common.net.Logger;

/**
 * 监控同步消息
 */
class SyncMessageReceiver extends BroadcastReceiver {
    final SettingSyncActivity activity;

    SyncMessageReceiver(SettingSyncActivity settingSyncActivity) {
        activity = settingSyncActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int what = intent.getIntExtra("sync_msg", -1);
        Logger.debug("robet", "SettingSyncActivity onReceive what = " + what);
        activity.handler.sendMessage(activity.handler.obtainMessage(what));
    }
}
