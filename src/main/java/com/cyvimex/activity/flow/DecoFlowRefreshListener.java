/*
 * Click handler that only asks the owning DecoFlowActivity to hide its sift panel; it reloads
 * nothing itself.
 */
package com.cyvimex.activity.flow;

import android.view.View;

class DecoFlowRefreshListener implements View.OnClickListener {
  final DecoFlowActivity activity;

  DecoFlowRefreshListener(DecoFlowActivity activity) {
    super();
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.hideSiftPanel();
  }
}
