/*
 * Stores the picked value, cast to Payee, as the activity's payee filter and redraws the labels;
 * nothing reloads here.
 */
package com.cyvimex.activity.flow;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Payee;

class PayeeSelectCallback implements PickCallback {
  final FlowActivity activity;

  PayeeSelectCallback(FlowActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onPicked(Object val, String textVal) {
    activity.payeeFilter = (Payee) val;
    activity.updateFilterLabels();
  }
}
