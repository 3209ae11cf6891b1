/*
 * Broadcast receiver that reloads everything on the owning FlowActivity for any intent it
 * receives, without reading the intent's action or extras.
 */
package com.cyvimex.activity.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FlowRefreshReceiver extends BroadcastReceiver {
  final FlowActivity activity;

  FlowRefreshReceiver(FlowActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.refreshAll();
  }
}
