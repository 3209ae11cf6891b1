/*
 * Handles the clear button of ClearDataActivity. A demo configuration gets a toast and stops. An
 * empty password field shows a message. Otherwise the typed password is encrypted with CryptoUtils
 * and compared with the stored user password, and only a match opens the clear confirmation
 * dialog.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.R;
import com.cyvimex.common.util.CryptoUtils;

class ClearDataClickListener implements View.OnClickListener {

    final ClearDataActivity activity;

    ClearDataClickListener(ClearDataActivity cleardataactivity) {
        activity = cleardataactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cleardata_title_clear_btn:
                if (activity.getConfig().isDemo()) {
                    activity.showShortToast("\u8BF7\u6CE8\u518C\u540E\u518D\u4F7F\u7528\u8BE5\u529F\u80FD!");
                    return;
                }
                String s = activity.passwordEdit.getText().toString().trim();
                // A field holding only spaces trims to an empty string and is rejected here.
                if (s == null || "".equals(s)) {
                    activity.showMessage(Integer.valueOf(R.string.cleardata_pwd_null));
                    return;
                }
                String s1 = CryptoUtils.encrypt(s);
                // The comparison is made on the encrypted form, so the stored password must come
                // from the same CryptoUtils.encrypt.
                if (!s1.equals(activity.getUser2().getPassword())) {
                    activity.showMessage(Integer.valueOf(R.string.cleardata_pwd_error));
                    return;
                } else {
                    activity.showClearConfirmDialog();
                    return;
                }
        }
    }
}
