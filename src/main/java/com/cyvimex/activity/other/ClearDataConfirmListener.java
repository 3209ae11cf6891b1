/*
 * Confirm handler for clearing book data. It shows a progress dialog naming the current book,
 * starts ClearDataThread to do the work off the UI thread, and dismisses the confirmation;
 * ClearDataHandler later closes the progress.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

import com.cyvimex.common.util.UiUtil;

class ClearDataConfirmListener implements DialogInterface.OnClickListener {

    final ClearDataActivity activity;

    ClearDataConfirmListener(ClearDataActivity cleardataactivity) {
        activity = cleardataactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i1) {
        // The progress is shown before the thread starts, so it is already up by the time the
        // handler dismisses it.
        UiUtil.showProgress(activity.context, "\u6570\u636E\u6E05\u7A7A", (new StringBuilder("\u6B63\u5728\u6E05\u7A7A ")).append(activity.getBook().getBookName()).append(" \u4E0B\u7684\u6570\u636E...").toString());
        (new ClearDataThread(activity)).start();
        dialog.dismiss();
    }
}
