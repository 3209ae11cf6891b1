/*
 * Stores the payee picked for the AccountInitClickListener's activity and shows the picker's label
 * in its payee text.
 */
package com.cyvimex.activity.account;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Payee;

class PayeeSelectCallback implements PickCallback
{
    final AccountInitClickListener owner;

    PayeeSelectCallback(AccountInitClickListener callback)
    {
      owner = callback;
    }

    @Override
    public void onPicked(Object obj, String s)
    {
        // obj must be a Payee; any other type makes the cast throw.
        owner.activity.payee = (Payee)obj;
        owner.activity.payeeText.setText(s);
    }
}
