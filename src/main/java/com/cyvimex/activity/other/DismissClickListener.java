/*
 * Dialog button handler whose only action is to dismiss the dialog it was clicked in.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SettingSyncActivity activity;

    DismissClickListener(SettingSyncActivity settingSyncActivity) {
        activity = settingSyncActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
