/*
 * Runs when the help pages close. Only when the help was opened from login does it record that the
 * first launch is done. It then opens either the password check, if the lock is on, or the user
 * guide. In every case the help activity finishes afterwards.
 */
package com.cyvimex.activity.other;

import android.content.Intent;

import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.widget.CloseCallback;

/**
 * 帮助设置调用
 */
class HelperFinishCallback implements CloseCallback {
    final HelperTeacherActivity activity;

    HelperFinishCallback(HelperTeacherActivity helperTeacherActivity) {
        activity = helperTeacherActivity;
    }

    @Override
    public void onClose() {
        if (activity.fromLogin) {
            // 标记第一次打开应用已完成
            PreferenceStore.getInstance(activity.context).markFirstOpenDone();

            if (PreferenceStore.getInstance(activity.context).isLockState()) {
                Intent intent = new Intent();
                intent.setClass(activity.context, PasswordVerifyActivity.class);
                activity.startIntent(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity.context, UserGuideActivity.class);
                activity.startIntent(intent);
            }
        }
        activity.finish();
    }
}
