/*
 * Keeps the help activity's currentPage in step with the page the pager reports, and logs each
 * change.
 */
package com.cyvimex.activity.other;

import com.cyvimex.common.net.Logger;
import com.cyvimex.widget.PageChangeListener;

/**
 * 帮助页面数据处理
 */
class HelperPageListener implements PageChangeListener {
    final HelperTeacherActivity activity;

    HelperPageListener(HelperTeacherActivity helperTeacherActivity) {
        activity = helperTeacherActivity;
    }

    @Override
    public void onPageChanged(int page) {
        Logger.debug("robet", "HelperTeacherActivity page =" + page);
        // Stores the page number as reported by the pager, without any range check.
        activity.currentPage = page;
    }
}
