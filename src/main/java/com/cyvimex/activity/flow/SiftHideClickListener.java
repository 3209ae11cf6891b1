/*
 * Click handler that hides FlowActivity's filter view.
 */
package com.cyvimex.activity.flow;

import android.view.View;

class SiftHideClickListener implements View.OnClickListener {
    final FlowActivity activity;

    SiftHideClickListener(FlowActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        activity.hideSiftView();
    }
}
