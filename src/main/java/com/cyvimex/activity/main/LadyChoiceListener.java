/*
 * Acts on the chosen dialog item: index 0 calls takePhoto, index 1 calls pickImage, and any other
 * index does nothing.
 */
package com.cyvimex.activity.main;

import android.content.DialogInterface;

class LadyChoiceListener implements DialogInterface.OnClickListener {
    final LadyMainActivity activity;

    LadyChoiceListener(LadyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.takePhoto();
        } else if (which == 1) {
            activity.pickImage();
        }
    }
}
