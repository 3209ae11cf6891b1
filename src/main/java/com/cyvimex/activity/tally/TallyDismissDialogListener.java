/*
 * Closes the dialog whatever button index arrives, and changes no activity state.
 */
package com.cyvimex.activity.tally;

import android.content.DialogInterface;

class TallyDismissDialogListener implements DialogInterface.OnClickListener {
    final TallyActivity activity;

    TallyDismissDialogListener(TallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        dialogInterface.dismiss();
    }
}
