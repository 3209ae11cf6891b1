/*
 * Broadcast receiver that reloads the deco flow activity whenever it fires, whatever the intent
 * holds.
 */
package com.cyvimex.activity.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DecoRefreshReceiver extends BroadcastReceiver {
    final DecoFlowActivity activity;

    DecoRefreshReceiver(DecoFlowActivity decoFlowActivity) {
        activity = decoFlowActivity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.refresh();
    }
}
