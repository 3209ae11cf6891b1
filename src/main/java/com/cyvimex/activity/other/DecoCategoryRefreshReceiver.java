/*
 * Broadcast receiver that reloads the DecoCategorysActivity list on any intent it gets; which
 * actions arrive depends on the filter it is registered with.
 */
package com.cyvimex.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DecoCategoryRefreshReceiver extends BroadcastReceiver {

    final DecoCategorysActivity activity;

    DecoCategoryRefreshReceiver(DecoCategorysActivity decocategorysactivity) {
        super();
        activity = decocategorysactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refresh();
    }
}
