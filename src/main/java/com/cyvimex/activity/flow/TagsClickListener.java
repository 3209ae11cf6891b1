/*
 * Opens the tag picker from the decoration flow screen when a tag label is clicked; the listener
 * keeps that label alongside the activity.
 */
package com.cyvimex.activity.flow;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PickTagActivity;

/**
 * Opens the tag picker; onActivityResult reads its result under request code 9999.
 */
class TagsClickListener implements View.OnClickListener {
    final DecoFlowActivity activity;
    private final TextView textView;

    TagsClickListener(DecoFlowActivity decoFlowActivity, TextView label) {
        this.activity = decoFlowActivity;
        this.textView = label;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.context, PickTagActivity.class);
        activity.startIntentForResult(intent, 9999);
        // Called right after starting the picker so its half-bottom slide animations replace the
        // default transition.
        activity.overridePendingTransition(R.anim.slide_in_halfbottom, R.anim.slide_out_halfbottom);
    }
}
