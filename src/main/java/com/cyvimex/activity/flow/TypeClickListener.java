/*
 * Date-pick callback that reformats the picked value to yyyy-MM-dd and stores it as the deco flow
 * activity's start or end date. It then sets the fixed custom time-mode label and refreshes the
 * filter labels.
 */
package com.cyvimex.activity.flow;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.common.util.DateUtil;

class TypeClickListener implements PickCallback {
    /**
     * Holds the DateClickListener, so the activity itself is reached as activity.activity.
     */
    final DateClickListener activity;
    private final int which;

    TypeClickListener(DateClickListener dateClickListener, int which) {
        this.activity = dateClickListener;
        this.which = which;
    }

    public void onPicked(Object custom, String month) {

        String dateStr = DateUtil.reformatDate(month, "yyyy-MM-dd");

        // DateClickListener passes 1 for the start date; every other value sets the end date.
        if (which == 1) {
            activity.activity.startDate = dateStr;
        } else {
            activity.activity.endDate = dateStr;
        }

        // Choosing any explicit date switches the time mode to this fixed label.
        activity.activity.timeMode = "<\u81ea\u5b9a\u4e49>";
        activity.activity.updateFilterLabels();
    }
}
