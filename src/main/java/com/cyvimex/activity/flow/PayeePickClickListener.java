/*
 * Click handler that opens the deco flow activity's payee picker with the label captured at
 * construction.
 */
package com.cyvimex.activity.flow;

import android.view.View;
import android.widget.TextView;

class PayeePickClickListener implements View.OnClickListener {
    final DecoFlowActivity activity;

    private final TextView textView;

    PayeePickClickListener(DecoFlowActivity decoFlowActivity, TextView label) {
        this.activity = decoFlowActivity;
        this.textView = label;
    }

    public void onClick(View v) {
        activity.showPayeePicker(textView);
    }
}
