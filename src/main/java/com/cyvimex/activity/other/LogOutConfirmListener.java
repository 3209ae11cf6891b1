/*
 * Confirm handler for logging out: it resets the config, clears the helper's stored user id, name,
 * book id and password, and turns auto-login off. It then opens the login screen with
 * switch_user_model set and finishes the log-out activity.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvimex.activity.login.LoginActivity;

class LogOutConfirmListener implements DialogInterface.OnClickListener {
    final LogOutActivity activity;

    LogOutConfirmListener(final LogOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.getConfig().reset();
        // Zero is the empty value for both ids, and null for the name and password.
        this.activity.getHelper().setUserId(Integer.valueOf(0));
        this.activity.getHelper().setUsername((String) null);
        this.activity.getHelper().setBookId(Integer.valueOf(0));
        this.activity.getHelper().setPassword((String) null);
        this.activity.getHelper().setAutoLogin(false);
        final Intent intent = new Intent(this.activity.context,
                LoginActivity.class);
        intent.putExtra("switch_user_model", true);
        this.activity.startIntent(intent);
        this.activity.finish();
        dialog.dismiss();
    }

}
