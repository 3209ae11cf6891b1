/*
 * Opens LoginActivity from the registration success screen. It passes the user name, email,
 * password and switch_user_model value held by RegisterSuccessActivity as extras. The extra keys
 * must match what LoginActivity reads.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.view.View;

import com.cyvimex.activity.login.LoginActivity;

class LoginRedirectListener implements android.view.View.OnClickListener {

    final RegisterSuccessActivity activity;

    LoginRedirectListener(RegisterSuccessActivity registersuccessactivity) {
        activity = registersuccessactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, LoginActivity.class);
        intent.putExtra("userName", activity.userName);
        intent.putExtra("email", activity.email);
        intent.putExtra("password", activity.password);
        intent.putExtra("switch_user_model", activity.switchUserModel);
        activity.startIntent(intent);
    }
}
