/*
 * Dialog button handler that dismisses the dialog first and then finishes the LadyMainActivity it
 * holds.
 */
package com.cyvimex.activity.main;

import android.content.DialogInterface;

class LadyExitListener implements DialogInterface.OnClickListener {
    final LadyMainActivity activity;

    LadyExitListener(LadyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
