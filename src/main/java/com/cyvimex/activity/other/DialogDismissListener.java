/*
 * Dialog button handler that closes the dialog and does nothing else, leaving the lock settings
 * untouched.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final SettingLockActivity activity;

    DialogDismissListener(final SettingLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

    }
}
