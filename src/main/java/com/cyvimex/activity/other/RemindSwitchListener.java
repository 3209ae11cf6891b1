/*
 * Reacts to the reminder switch: it records the new state, shows or hides the reminder details and
 * saves the settings. In demo mode, turning the switch on instead shows a dialog offering
 * registration and returns before saving.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.widget.ExpandListener;

/**
 * 转换开关
 */
class RemindSwitchListener implements ExpandListener {
    final SyncRemindActivity activity;

    RemindSwitchListener(SyncRemindActivity settingRemindActivity) {
        activity = settingRemindActivity;
    }

    @Override
    public void setExpanded(boolean isSwitchOn) {
        Logger.debug("robet", "SyncRemindActivity onSwitched isSwitchOn=" + isSwitchOn);
        activity.enabled = isSwitchOn;
        if (isSwitchOn) {
            // Here enabled is already true, but the details stay hidden and nothing is saved; the
            // dialog's two listeners decide what happens next.
            if (activity.getConfig().isDemo()) {
                UiUtil.showCustomDialog(activity.context, "温馨提示", "请注册后再使用该功能,是否现在注册？", new ClearUserClickListener(
                        this), new SwitchUserClickListener(this));
                return;
            } else {
                activity.infoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activity.infoLayout.setVisibility(View.GONE);
        }
        activity.saveRemind();
    }
}
