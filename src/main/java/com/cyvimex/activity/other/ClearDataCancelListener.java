/*
 * Dialog button handler for ClearDataActivity that only dismisses the dialog and reads or changes
 * no data.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

class ClearDataCancelListener implements DialogInterface.OnClickListener {

    final ClearDataActivity activity;

    ClearDataCancelListener(ClearDataActivity cleardataactivity) {
        activity = cleardataactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i1) {
        dialog.dismiss();
    }
}
