/*
 * Dialog button handler that only dismisses the dialog; the stored activity is never used in
 * onClick.
 */
package com.cyvimex.activity.main;

import android.content.DialogInterface;

class LadyDismissListener implements DialogInterface.OnClickListener {
    final LadyMainActivity activity;

    LadyDismissListener(LadyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
