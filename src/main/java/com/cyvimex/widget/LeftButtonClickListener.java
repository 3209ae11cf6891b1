/*
 * Click listener for the IconDialogBuilder left image. At click time it calls the builder's left
 * callback with the dialog and DialogInterface.BUTTON_NEUTRAL (-3).
 */
package com.cyvimex.widget;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {
    private final AnimDialog dialog;
    final IconDialogBuilder dialogBuilder;

    LeftButtonClickListener(IconDialogBuilder builder, AnimDialog animDialog) {
        this.dialogBuilder = builder;
        this.dialog = animDialog;
    }

    public void onClick(View v) {
        this.dialogBuilder.leftListener.onClick(this.dialog, -3);
    }
}
