/*
 * Routes taps on the quick-registration screen's buttons to the activity. Confirm saves the user
 * and logs in, switch user opens the login screen and closes this one, and cancel closes it. The
 * register button registers, and back calls onTerminate on the application.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.common.base.BaseApplication;

/**
 * 事件处理
 */
class FastRegisterClickListener implements View.OnClickListener {
    final FastRegisterActivity activity;

    FastRegisterClickListener(FastRegisterActivity fastRegisterActivity) {
        activity = fastRegisterActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fast_reg_ok_btn:
                activity.saveUserAndLogin();
                break;
            // 切换用户
            case R.id.fast_reg_switch_user_btn:
                Intent intent = new Intent(activity.context, LoginActivity.class);
                activity.startIntent(intent);
                activity.finish();
                break;
            // 取消快速注册
            case R.id.fast_reg_cancel_btn:
                activity.finish();
                break;
            case R.id.fast_register_ok_btn:
                activity.register();
                break;
            case R.id.back_btn:
                // Back does not finish this activity; it calls the application's onTerminate
                // directly.
                BaseApplication.getInstance().onTerminate();
                break;
        }
    }
}
