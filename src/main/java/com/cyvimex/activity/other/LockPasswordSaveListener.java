/*
 * Confirm handler for setting the local lock: it turns the lock state on and stores the password
 * given at construction in the preference store, then shows a success tip and closes the dialog.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

import com.cyvimex.common.util.PreferenceStore;

class LockPasswordSaveListener implements DialogInterface.OnClickListener {
    final SettingLockActivity activity;

    private final String password;

    LockPasswordSaveListener(final SettingLockActivity activity,
            final String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        PreferenceStore.getInstance(this.activity.context).setLockState(true);
        PreferenceStore.getInstance(this.activity.context).setLockPassword(
                this.password);
        this.activity.showTipDialog("本地密码设置成功!");
        dialog.dismiss();
    }
}
