/*
 * Confirm handler for the reminder popup: a reminder of type "1" opens the main screen that
 * matches the app edition, and any other type opens the sync settings screen. In both cases the
 * activity finishes, and the reminder's last remind time is set to now and written to the
 * database.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvimex.activity.main.DecoMainActivity;
import com.cyvimex.activity.main.LadyMainActivity;
import com.cyvimex.activity.main.MainActivity;
import com.cyvimex.activity.main.SMainActivity;
import com.cyvimex.common.net.Logger;

import java.util.Date;

class RemindShowConfirmListener implements DialogInterface.OnClickListener {
    final RemindShowActivity activity;

    RemindShowConfirmListener(final RemindShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (this.activity.remind.getRemindType().equals("1")) {
            Intent i = null;
            // Editions 2, 3 and 5 have their own main screens; every other edition, such as 1 or
            // 4, uses the default one.
            if (this.activity.getEdition() == 2) {
                i = new Intent(this.activity.context, SMainActivity.class);
            } else if (this.activity.getEdition() == 3) {
                i = new Intent(this.activity.context, DecoMainActivity.class);
            } else if (this.activity.getEdition() == 5) {
                i = new Intent(this.activity.context, LadyMainActivity.class);
            } else {
                i = new Intent(this.activity.context, MainActivity.class);
            }
            this.activity.context.startActivity(i);
            this.activity.finish();
        } else {
            this.activity.context.startActivity(new Intent(
                    this.activity.context, SettingSyncActivity.class));
            this.activity.finish();
        }
        // finish does not end this method, so the time is still stored after the next screen is
        // started, and the database is closed after this single update.
        this.activity.remind.setLastRemindTime(new Date());
        Logger.debug("hanse", "lastRindTime" + this.activity.remind.getLastRemindTime());
        this.activity.dbHelper.update2(this.activity.remind);
        this.activity.dbHelper.closeDb();
        dialog.dismiss();
    }
}
