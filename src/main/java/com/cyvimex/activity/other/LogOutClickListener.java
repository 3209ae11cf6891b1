/*
 * Dispatches clicks on the log-out screen by view id: the title-bar save button calls switchUser
 * and the switch-user text calls clearCache; other ids do nothing.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.R;

class LogOutClickListener implements View.OnClickListener {
    final LogOutActivity activity;

    LogOutClickListener(final LogOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.logout_titlebar_save_btn:
            this.activity.switchUser();
            break;
        case R.id.logout_switch_user_text:
            this.activity.clearCache();
            break;
        }
    }
}
