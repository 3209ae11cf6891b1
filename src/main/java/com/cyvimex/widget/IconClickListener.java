/*
 * Click listener on the DialogBuilder icon. At click time it calls the builder's icon callback
 * with the dialog and DialogInterface.BUTTON_NEUTRAL (-3).
 */
package com.cyvimex.widget;

import android.view.View;

class IconClickListener implements View.OnClickListener {
    final DialogBuilder dialogBuilder;
    private final ThemeDialog dialog;

    IconClickListener(DialogBuilder builder, ThemeDialog themeDialog) {
        this.dialogBuilder = builder;
        this.dialog = themeDialog;
    }

    public void onClick(View v) {
        this.dialogBuilder.iconClickListener.onClick(this.dialog, -3);
    }
}
