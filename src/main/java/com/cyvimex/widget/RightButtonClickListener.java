/*
 * Click listener for the IconDialogBuilder right image. At click time it calls the builder's right
 * callback with the dialog and DialogInterface.BUTTON_NEUTRAL (-3).
 */
package com.cyvimex.widget;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
    final IconDialogBuilder dialogBuilder;
    private final AnimDialog dialog;

    RightButtonClickListener(IconDialogBuilder builder, AnimDialog animDialog) {
        this.dialogBuilder = builder;
        this.dialog = animDialog;
    }

    public void onClick(View v) {
        this.dialogBuilder.rightListener.onClick(this.dialog, -3);
    }
}
