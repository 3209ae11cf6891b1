package com.cyvimex.activity.tally;

import android.content.DialogInterface;

/**
 * Choice of the photo-source dialog: item 0 takes a photo with the camera, item 1 picks one from
 * the gallery.
 */
class PictureSourceClickListener implements DialogInterface.OnClickListener {
    final AbstractTallyActivity activity;

    PictureSourceClickListener(AbstractTallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.takePhoto();
        } else if (which == 1) {
            activity.pickPhotoFromGallery();
        }
    }
}
