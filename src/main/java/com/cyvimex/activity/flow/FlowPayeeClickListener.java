/*
 * Click handler that asks FlowActivity to pick a payee, passing the label captured at construction
 * for the result.
 */
package com.cyvimex.activity.flow;

import android.view.View;
import android.widget.TextView;

class FlowPayeeClickListener implements View.OnClickListener {
    final FlowActivity activity;

    private final TextView textView;

    FlowPayeeClickListener(FlowActivity activity2, TextView label) {
        this.activity = activity2;
        this.textView = label;
    }

    public void onClick(View v) {
        activity.pickPayee(textView);
    }
}
