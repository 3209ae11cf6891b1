/*
 * Hides the account-initialization keypad through the activity on any click, whatever view was
 * clicked.
 */
package com.cyvimex.activity.account;

import android.view.View;

class PickNumHideListener implements View.OnClickListener{
    final AccountInitActivity activity;
    PickNumHideListener(AccountInitActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.hideKeypad();
    }
    
}
