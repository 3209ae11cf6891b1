/*
 * Forwards a click to the deco flow activity's account picker, passing the label captured at
 * construction rather than the clicked view.
 */
package com.cyvimex.activity.flow;

import android.view.View;
import android.widget.TextView;

class AccountPickClickListener implements View.OnClickListener {
    private final TextView textView;
    final DecoFlowActivity activity;

    AccountPickClickListener(DecoFlowActivity decoFlowActivity,
            TextView labelAccount) {
        this.activity = decoFlowActivity;
        this.textView = labelAccount;
    }

    public void onClick(View v) {
        activity.showAccountPicker(textView);
    }
}
