/*
 * Handles result messages for DecoCategorysActivity on the handler's looper. Code 1 closes the
 * progress, reloads the list, shows a toast and clears the activity's cache. Code 9 closes the
 * progress and shows an OK dialog when the message data carries a "text" string. Other codes are
 * ignored.
 */
package com.cyvimex.activity.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;

class DecoCategoryHandler extends Handler {

    final DecoCategorysActivity activity;

    DecoCategoryHandler(DecoCategorysActivity decocategorysactivity) {
        super();
        activity = decocategorysactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case 1:
                UiUtil.dismissProgress();
                activity.refresh();
                activity.showShortToast("\u5220\u9664\u7C7B\u522B\u6210\u529F!");
                activity.clearCache();
                return;

            case 9:
                UiUtil.dismissProgress();
                break;
        }
        // Only case 9 reaches this point, since case 1 and default both return. getData yields an
        // empty bundle when none was set, so the null check is what skips a message without text.
        Bundle bundle = message.getData();
        if (bundle.getString("text") != null) {
            UiUtil.showOkDialog(activity.context, bundle.getString("text"));
        }
    }
}
