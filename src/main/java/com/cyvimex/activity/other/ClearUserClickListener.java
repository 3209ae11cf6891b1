/*
 * Dialog button handler that clears the owner activity's enabled flag, unchecks its sync switch
 * and dismisses the dialog without opening anything else.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

class ClearUserClickListener implements DialogInterface.OnClickListener{
    ClearUserClickListener(RemindSwitchListener aClass) {
        this.owner = aClass;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    	owner.activity.enabled = false;
    	owner.activity.syncSwitch.setChecked(false);
        dialog.dismiss();
    }

    final RemindSwitchListener owner;
}
