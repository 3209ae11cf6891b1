/*
 * Click listener that makes any click on its view submit feedback through the tick activity.
 */
package com.cyvimex.activity.main;

import android.view.View;

class TickClickListener implements View.OnClickListener {

    final TickActivity activity;

    TickClickListener(TickActivity selfActivity) {
        this.activity = selfActivity;
    }

    public void onClick(View view) {
        activity.submitFeedback();
    }
}
