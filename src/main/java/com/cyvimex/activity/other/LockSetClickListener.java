package com.cyvimex.activity.other;

import android.view.View;

/**
 * Click listener of SettingLockSetActivity. Its layout has no clickable views bound to it, so
 * clicks do nothing.
 */
class LockSetClickListener implements View.OnClickListener {
    final SettingLockSetActivity activity;

    LockSetClickListener(final SettingLockSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
    }
}
