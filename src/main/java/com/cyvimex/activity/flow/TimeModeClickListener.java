/*
 * Click handler that opens the deco flow activity's time-mode picker with the label captured at
 * construction.
 */
package com.cyvimex.activity.flow;

import android.view.View;
import android.widget.TextView;

class TimeModeClickListener implements View.OnClickListener {
    final DecoFlowActivity activity;
    private final TextView textView;

    TimeModeClickListener(DecoFlowActivity decoFlowActivity, TextView label2) {
        this.activity = decoFlowActivity;
        this.textView = label2;
    }

    public void onClick(View v) {
        activity.showTimeModePicker(textView);
    }
}
