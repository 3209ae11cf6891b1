/*
 * Click handler that opens FlowActivity's period picker, handing it the label captured at
 * construction.
 */
package com.cyvimex.activity.flow;

import android.view.View;
import android.widget.TextView;

class FlowTimeModeClickListener implements View.OnClickListener {
    final FlowActivity activity;
    private final TextView textView;

    FlowTimeModeClickListener(FlowActivity activity2, TextView label2) {
        this.activity = activity2;
        this.textView = label2;
    }

    public void onClick(View v) {
        activity.showPeriodPicker(textView);
    }
}
