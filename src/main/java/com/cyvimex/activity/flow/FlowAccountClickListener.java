/*
 * Account-label click handler for FlowActivity that runs a new FlowSubjectPickListener's subject
 * wheel dialog, passing along the clicked view.
 */
package com.cyvimex.activity.flow;

import android.view.View;
import android.widget.TextView;

class FlowAccountClickListener implements View.OnClickListener {
    private final TextView textView;
    final FlowActivity activity;

    FlowAccountClickListener(FlowActivity flowActivity,
            TextView labelAccount) {
        this.activity = flowActivity;
        this.textView = labelAccount;
    }

    public void onClick(View v) {
        // The label passed to the constructor is stored but not used; the picked subject reaches
        // the activity through AddOkListener instead.
        new FlowSubjectPickListener(activity).onClick(v);
    }
}
