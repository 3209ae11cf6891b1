package com.cyvimex.activity.flow;

import android.view.View;
import android.widget.TextView;

/**
 * Opens the tag picker, whose result updates the tag filter.
 */
class SiftTagClickListener implements View.OnClickListener {
    final FlowActivity activity;
    private final TextView textView;

    SiftTagClickListener(FlowActivity activity2, TextView label) {
        this.activity = activity2;
        this.textView = label;
    }

    public void onClick(View v) {
        activity.pickTag(textView);
    }
}
