/*
 * Receives the outcome that ClearDataThread posts to messageHandler. The no-argument Handler binds
 * to the looper of the thread that builds it, so it has to be constructed on the UI thread for the
 * toasts below to work.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;

class ClearDataHandler extends Handler {

    final ClearDataActivity activity;

    ClearDataHandler(ClearDataActivity cleardataactivity) {
        super();
        activity = cleardataactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Success: closes the progress, broadcasts the setting-changed intent so that
            // registered receivers learn of the change, and shows a toast.
            case 0:
                UiUtil.dismissProgress();
                activity.sendBroadcast(new Intent("com.cyvimex.setting.changed"));
                activity.showShortToast("\u6570\u636E\u5DF2\u7ECF\u6E05\u7A7A\u4E86\u3002");
                return;

            // Failure: closes the progress and shows an error toast. Any other what code is
            // ignored.
            case 1:
                UiUtil.dismissProgress();
                activity.showShortToast("\u6E05\u7A7A\u6570\u636E\u64CD\u4F5C\u51FA\u9519!");
                return;
        }
    }
}
