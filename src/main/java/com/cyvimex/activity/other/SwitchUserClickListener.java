/*
 * Dialog button handler that turns sync off by clearing the enabled flag and unchecking the
 * switch. It then opens FastRegisterActivity with switch_user_model set to true and dismisses the
 * dialog.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;
import android.content.Intent;

class  SwitchUserClickListener implements DialogInterface.OnClickListener{
    SwitchUserClickListener(RemindSwitchListener aClass) {
        this.owner = aClass;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    	owner.activity.enabled = false;
    	owner.activity.syncSwitch.setChecked(false);
    	Intent registerIntent = new Intent(owner.activity.context, FastRegisterActivity.class);
		registerIntent.putExtra("switch_user_model", true);
		owner.activity.startIntent(registerIntent);
        dialog.dismiss();
    }

    final RemindSwitchListener owner;
}
