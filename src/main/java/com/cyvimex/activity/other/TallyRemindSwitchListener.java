/*
 * Reacts to the reminder switch: it stores the on or off state in the activity and shows or hides
 * the reminder settings layout to match. It saves the reminder in both cases, so turning the
 * reminder off is stored too.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.common.net.Logger;
import com.cyvimex.widget.ExpandListener;

class TallyRemindSwitchListener implements ExpandListener {
    final TallyRemindActivity activity;

    TallyRemindSwitchListener(final TallyRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setExpanded(final boolean isExpanded) {
        Logger.debug("robet", "TallyRemindActivity onSwitched isSwitchOn="
                + isExpanded);
        this.activity.enabled = isExpanded;
        if (isExpanded) {
            this.activity.remindLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.remindLayout.setVisibility(View.GONE);
        }
        this.activity.saveRemind();
    }
}
