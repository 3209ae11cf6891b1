/*
 * Handles the on-screen number keys of the account-initialization screen, building the amount in
 * amountView one key at a time. The key's label decides the action: OK hides the keypad and C
 * deletes the last character. Any other label is appended only when the result stays within the
 * length limits and still reads as an amount with at most two decimals.
 */
package com.cyvimex.activity.account;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class KeypadListener implements View.OnClickListener{
    final AccountInitActivity activity;
    
    KeypadListener(AccountInitActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("applog","pickNumLinstener ");
        String amountStr = ((TextView)v).getText().toString(); 
        String amount = (String) activity.amountView.getText();
        // The "0.00" placeholder counts as empty, so pressing 5 shows "5" rather than "0.005".
        if(amount==null || "0.00".equals(amount)) amount="";
        if(amountStr!=null&&!"C".equals(amountStr)) {
            if("OK".equals(amountStr)) activity.hideKeypad();
            else {
                // With a decimal point up to 16 characters are allowed, without one up to 12. A
                // 13th digit, as in "1234567890123", is dropped.
                String tmp = amount + amountStr;
                // limit the length of the entered amount
                if((tmp.indexOf(".")>0 && tmp.length()>16)
                        || (tmp.indexOf(".")<0 && tmp.length()>12)){
                    return;
                }
                // Accepts a non-zero leading digit followed by digits and up to two decimals, or a
                // single 0 optionally followed by a point and up to two decimals. "12.3" and "0."
                // pass, while "05" and "1.234" are ignored and the display stays unchanged.
                if(tmp.matches("(^[1-9][\\d]*[\\.]{0,1}\\d{0,2})|(^0(\\.[\\d]{0,2}){0,1})")){
                    amount = tmp;
                }
            }
        }else if(amount!=null&&!"".equals(amount)){
            // C removes the last character. On an empty amount, or on the "0.00" placeholder
            // already treated as empty, the display shows empty text.
            amount = amount.substring(0, amount.length()-1);
        }
        activity.amountView.setText(amount);
    }
}
