/*
 * Rebuilds TallyActivity's drop list through refreshDropList on every broadcast it receives,
 * ignoring the intent's action and extras.
 */
package com.cyvimex.activity.tally;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TallyReloadReceiver extends BroadcastReceiver {
    final TallyActivity activity;

    TallyReloadReceiver(TallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshDropList();
    }
}
