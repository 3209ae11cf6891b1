/*
 * Long-press handler for LadyTallyEditActivity. For any view it opens the photo source dialog and
 * returns true, which marks the long click as consumed.
 */
package com.cyvimex.activity.tally;

import android.view.View;

class LadyTallyEditLongClickListener implements View.OnLongClickListener {
    final LadyTallyEditActivity activity;

    LadyTallyEditLongClickListener(LadyTallyEditActivity tallyEditActivity) {
        this.activity = tallyEditActivity;
    }

    public boolean onLongClick(View v) {
            activity.showPhotoSourceDialog();
        return true;
    }

}
