/*
 * Receives a currency chosen in a picker and writes its id and label into the credit account
 * screen reached through the owning listener.
 */
package com.cyvimex.activity.account;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Currency;

class CurrencyPickCallback implements PickCallback {
    final CreditCurrencyClickListener owner;

    CurrencyPickCallback(CreditCurrencyClickListener owner){
        this.owner = owner;
    }
    
    @Override
    public void onPicked(Object obj, String label) {
        // The picked object is cast to Currency, so any other type throws ClassCastException.
        owner.creditAccount.currencyId=((Currency)obj).getCurrencyId();
        owner.creditAccount.currencyText.setText(label);
    }
}
