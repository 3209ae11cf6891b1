/*
 * Dialog button handler that opens AccountAddActivity with the "account_add" flag and account type
 * "7", awaiting request code 12, then dismisses the dialog once the launch is requested.
 */
package com.cyvimex.activity.tally;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvimex.activity.account.AccountAddActivity;

class AccountAddDialogListener implements DialogInterface.OnClickListener {
    final TallyActivity activity;

    AccountAddDialogListener(TallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity.context, AccountAddActivity.class);
        intent.putExtra("account_add", true);
        intent.putExtra("accountType", "7");
        this.activity.startIntentForResult(intent, 12);
        dialog.dismiss();
    }
}
