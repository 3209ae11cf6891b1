/*
 * Reacts to the lock switch in SettingLockActivity, first copying the new state into lockEnabled.
 * Turning it on shows the password fields. Turning it off shows a confirmation dialog when
 * PreferenceStore reports a lock is in place, and otherwise just hides the password fields.
 */
package com.cyvimex.activity.other;

import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.widget.ExpandListener;

class LockSwitchListener implements ExpandListener {

    final SettingLockActivity activity;

    LockSwitchListener(SettingLockActivity settinglockactivity) {
        activity = settinglockactivity;
    }

    @Override
    public void setExpanded(boolean isChecked) {
        Logger.debug("ulrik", "SyncRemindActivity onSwitched isSwitchOn=" + isChecked);
        activity.lockEnabled = isChecked;
        if (isChecked) {
            activity.showPasswordLayout();
            return;
        }
        if (PreferenceStore.getInstance(activity.context).isLockState()) {
            activity.showDisableDialog();
            return;
        } else {
            activity.hidePasswordLayout();
            return;
        }
    }
}
