/*
 * Title bar save handler for SettingLockActivity. When the password fields are visible it runs
 * validatePassword, and otherwise it just finishes the activity. Clicks from any other view id do
 * nothing.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.R;

class TitleBarClickListener implements android.view.View.OnClickListener {

    final SettingLockActivity activity;

    TitleBarClickListener(SettingLockActivity settinglockactivity) {
        activity = settinglockactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lock_titlebar_save:
                if (activity.passwordLayout.getVisibility() == View.VISIBLE) {
                    activity.validatePassword();
                    return;
                } else {
                    activity.finish();
                    return;
                }
        }
    }
}
