/*
 * Dialog button handler for SettingLockActivity that only dismisses the dialog and changes no lock
 * setting.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SettingLockActivity activity;

    DismissDialogListener(SettingLockActivity settinglockactivity) {
        activity = settinglockactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i1) {
        dialog.dismiss();
    }
}
