/*
 * Opens a list picker when an OnlineAccount's currency text is clicked; a CurrencySelectCallback
 * linked back to this listener receives the choice and writes it to that account.
 */
package com.cyvimex.activity.account;

import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.global.SimpleWheelPicker;

class CurrencyClickListener implements View.OnClickListener
{
    final OnlineAccount account;

    CurrencyClickListener(OnlineAccount acct)
    {
        account = acct;
    }

    public void onClick(View view)
    {

        int id = view.getId();
        switch(id)
        {

        // Any other view id falls through the switch and does nothing.
        case R.id.account_online_currency_text:
            SimpleWheelPicker.showListPicker(account.context, false,
                    new CurrencySelectCallback(CurrencyClickListener.this));
            break;
        }
    }
}
