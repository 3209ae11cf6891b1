/*
 * Dialog button handler for the log-out screen that only closes the dialog, leaving the stored
 * login and the activity unchanged.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

class LogOutCancelListener implements DialogInterface.OnClickListener {
    final LogOutActivity activity;

    LogOutCancelListener(final LogOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
