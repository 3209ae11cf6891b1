/*
 * Confirm handler for changing the lock password. It checks the old password typed into this
 * dialog's field against the one in PreferenceStore. Only on a match does it apply the new
 * password from the activity's passwordEdit and dismiss the dialog.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.common.util.UiUtil;

class PasswordConfirmListener implements DialogInterface.OnClickListener {

    private final EditText passwordField;
    final SettingLockActivity activity;

    PasswordConfirmListener(SettingLockActivity settinglockactivity, EditText edittext) {
        activity = settinglockactivity;
        passwordField = edittext;
    }

    @Override
    public void onClick(DialogInterface dialog, int i1) {
        String s = passwordField.getText().toString().trim();
        // An empty or all-space entry shows a toast and plays the layout animation on the field,
        // and nothing is saved.
        if (s == null || "".equals(s)) {
            activity.showShortToast("\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A!");
            UiUtil.playLayoutAnimation(activity.context, passwordField);
            return;
        }
        // Plain-text comparison against the stored lock password; on a mismatch the field is
        // cleared so the user can type again.
        if (!s.equals(PreferenceStore.getInstance(activity.context).getLockPassword())) {
            activity.showShortToast("\u539F\u5BC6\u7801\u8F93\u5165\u9519\u8BEF!");
            passwordField.setText("");
            UiUtil.playLayoutAnimation(activity.context, passwordField);
            return;
        } else {
            // The new password is read from the activity's own passwordEdit, not from the dialog's
            // field.
            activity.changePassword(activity.passwordEdit.getText().toString().trim());
            dialog.dismiss();
            return;
        }
    }
}
