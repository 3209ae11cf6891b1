/*
 * Confirm handler for turning the local lock off: it compares the trimmed input with the stored
 * lock password and closes the dialog whatever the result.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.cyvimex.common.util.PreferenceStore;

class LockPasswordVerifyListener implements DialogInterface.OnClickListener {
    final SettingLockActivity activity;

    private final EditText input;

    LockPasswordVerifyListener(final SettingLockActivity activity,
            final EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // On a match it clears the lock state, the stored password and both password fields,
        // unchecks the switch and hides the password layout if it is showing. On a mismatch it
        // forces the switch back on, so the switch still shows an active lock.
        if (this.input.getText().toString().trim().equals(
                PreferenceStore.getInstance(this.activity.context)
                        .getLockPassword())) {
            PreferenceStore.getInstance(this.activity.context).setLockState(false);
            PreferenceStore.getInstance(this.activity.context)
                    .setLockPassword("");
            this.activity.passwordEdit.setText("");
            this.activity.confirmEdit.setText("");
            this.activity.showTipDialog("关闭本地密码成功!");
            this.activity.switchView.setChecked(false);
            if (this.activity.passwordLayout.getVisibility() == View.VISIBLE) {
                this.activity.hidePasswordLayout();
            }
        } else {
            this.activity.switchView.setChecked(true);
            this.activity.showTipDialog("原本地密码输入错误!");
        }
        dialog.dismiss();
    }
}
