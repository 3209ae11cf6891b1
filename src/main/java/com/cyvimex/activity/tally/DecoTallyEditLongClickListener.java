/*
 * Any long press on a view holding this listener opens the photo source dialog. Returning true
 * marks the press as consumed, so Android does not also deliver a click.
 */
package com.cyvimex.activity.tally;

import android.view.View;

class DecoTallyEditLongClickListener implements View.OnLongClickListener {
    final DecoTallyEditActivity activity;

    DecoTallyEditLongClickListener(DecoTallyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.showPhotoSourceDialog();
        return true;
    }
}
