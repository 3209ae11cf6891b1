/*
 * Takes the currency picked for an OnlineAccount, storing its id on the account and showing the
 * picker's label in the currency text.
 */
package com.cyvimex.activity.account;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Currency;

class CurrencySelectCallback implements PickCallback
{
    final CurrencyClickListener owner;

    CurrencySelectCallback(CurrencyClickListener listener)
    {
         owner = listener;
    }

    @Override
    public void onPicked(Object obj, String s)
    {
        // obj must be a Currency; any other type throws ClassCastException.
        owner.account.currencyId = ((Currency)obj).getCurrencyId();
        owner.account.currencyText.setText(s);
    }
}
