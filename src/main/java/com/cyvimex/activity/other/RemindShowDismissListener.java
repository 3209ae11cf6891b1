/*
 * Dismiss handler for the reminder popup: it stamps the reminder's last remind time with now and
 * writes it through the database helper, then closes the helper. It then closes the dialog and
 * finishes the activity without opening another screen.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

import com.cyvimex.common.net.Logger;

import java.util.Date;

class RemindShowDismissListener implements DialogInterface.OnClickListener {
    final RemindShowActivity activity;

    RemindShowDismissListener(final RemindShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.remind.setLastRemindTime(new Date());
        Logger.debug("hanse", "lastRindTime" + this.activity.remind.getLastRemindTime());
        this.activity.dbHelper.update2(this.activity.remind);
        this.activity.dbHelper.closeDb();
        dialog.dismiss();
        this.activity.finish();
    }
}
