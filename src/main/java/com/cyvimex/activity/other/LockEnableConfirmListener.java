/*
 * Dialog confirm handler that turns the activity's lock switch back on and dismisses the dialog,
 * so the lock stays enabled.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

class LockEnableConfirmListener implements DialogInterface.OnClickListener {

    final SettingLockActivity activity;

    LockEnableConfirmListener(SettingLockActivity settinglockactivity) {
        activity = settinglockactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i1) {
        activity.switchView.setChecked(true);
        dialog.dismiss();
    }
}
