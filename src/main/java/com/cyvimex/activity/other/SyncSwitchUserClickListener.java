/*
 * Dialog button that opens the login screen in switch-user mode, marked by the switch_user_model
 * extra set to true, and then dismisses the dialog.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvimex.activity.login.LoginActivity;

/**
 * 登录同步相关
 */
class SyncSwitchUserClickListener implements DialogInterface.OnClickListener {
    final SettingSyncActivity activity;

    SyncSwitchUserClickListener(SettingSyncActivity settingSyncActivity) {
        activity = settingSyncActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.context, LoginActivity.class);
        intent.putExtra("switch_user_model", true);
        activity.startIntent(intent);
        dialog.dismiss();
    }
}
