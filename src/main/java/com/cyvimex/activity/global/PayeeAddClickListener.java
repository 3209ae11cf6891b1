/*
 * Opens the payee settings screen in add mode for a result with request code 13, then closes the
 * picker dialog. It relies on PayeePicker.context, so showPayeePicker must have run first.
 */
package com.cyvimex.activity.global;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyvimex.activity.other.SettingPayeesActivity;

class PayeeAddClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int whichButton) {
		Intent intent = new Intent(PayeePicker.context,
				SettingPayeesActivity.class);
		intent.putExtra("payee_add", true);
		((Activity) PayeePicker.context).startActivityForResult(intent, 13);
		dialog.dismiss();
	}
}
