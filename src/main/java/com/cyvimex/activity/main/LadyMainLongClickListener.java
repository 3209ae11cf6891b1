/*
 * Shows the photo-source dialog on a long press and returns true, which marks the press as
 * consumed so no ordinary click follows.
 */
package com.cyvimex.activity.main;

import android.view.View;

class LadyMainLongClickListener implements View.OnLongClickListener {
    final LadyMainActivity activity;

    LadyMainLongClickListener(LadyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showPhotoSourceDialog();
        return true;
    }
}
