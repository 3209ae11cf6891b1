/*
 * Long-press handler for STallyEditActivity. It opens the photo source dialog whatever view was
 * pressed and returns true to consume the event.
 */
package com.cyvimex.activity.tally;

import android.view.View;

class STallyEditLongClickListener implements View.OnLongClickListener {
    final STallyEditActivity activity;

    STallyEditLongClickListener(STallyEditActivity sTallyEditActivity) {
        this.activity = sTallyEditActivity;
    }

    public boolean onLongClick(View v) {
        activity.showPhotoSourceDialog();
        return true;
    }
}
