/*
 * Toggles the account-initialization keypad: a visible keypad is hidden and a GONE one is shown,
 * both through the activity's own methods.
 */
package com.cyvimex.activity.account;

import android.util.Log;
import android.view.View;

class PickNumToggleListener implements View.OnClickListener{
    final AccountInitActivity activity;
    PickNumToggleListener(AccountInitActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Log.d("applog","AccountInitActivity pickNum onClick "+activity.keypadLayout.getVisibility());
        if(activity.keypadLayout.getVisibility()==View.VISIBLE){
            activity.hideKeypad();
        }else if(activity.keypadLayout.getVisibility()==View.GONE) {
            activity.showKeypad();
        }
    }
    
}
