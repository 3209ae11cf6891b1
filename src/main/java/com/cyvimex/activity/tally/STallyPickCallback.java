/*
 * Stores the picked object as the account and shows its label in accountText; any object other
 * than an Account makes the cast throw.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Account;

class STallyPickCallback implements PickCallback {
    final STallyActivity activity;

    STallyPickCallback(STallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(Object obj, String str) {
        activity.account = (Account) obj;
        activity.accountText.setText(str);
    }
}
