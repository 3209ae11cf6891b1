/*
 * Click listener for the DialogBuilder negative button. At click time it calls the builder's
 * negative callback with the dialog and DialogInterface.BUTTON_NEGATIVE (-2).
 */
package com.cyvimex.widget;

import android.view.View;

class NegativeButtonClickListener implements View.OnClickListener {
    final DialogBuilder dialogBuilder;
    private final ThemeDialog dialog;

    NegativeButtonClickListener(DialogBuilder builder, ThemeDialog themeDialog) {
        this.dialogBuilder = builder;
        this.dialog = themeDialog;
    }

    public void onClick(View v) {
        this.dialogBuilder.negativeListener.onClick(this.dialog, -2);
    }
}
