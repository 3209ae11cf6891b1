/*
 * Dialog button handler that opens AccountAddActivity in add mode with account type "7" and then
 * dismisses the dialog.
 */
package com.cyvimex.activity.tally;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvimex.activity.account.AccountAddActivity;

class AddAccountType7Listener implements DialogInterface.OnClickListener {

    final TallyActivity activity;

    AddAccountType7Listener(TallyActivity tallyActivity) {
        this.activity = tallyActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent accountIntent = new Intent(activity.context, AccountAddActivity.class);
        accountIntent.putExtra("account_add", true);
        accountIntent.putExtra("accountType", "7");
        // Uses request code 12, the same code the type 6 listeners pass. Any button index leads
        // here, because which is never read.
        activity.startIntentForResult(accountIntent, 12);
        dialog.dismiss();
    }
}
