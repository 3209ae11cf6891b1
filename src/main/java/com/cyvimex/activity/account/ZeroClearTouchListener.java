/*
 * Empties an OnlineAccount amount field when it is touched while holding exactly 0.00, so the user
 * can type into a blank field.
 */
package com.cyvimex.activity.account;

import android.view.MotionEvent;
import android.view.View;

class ZeroClearTouchListener implements View.OnTouchListener
{
    final OnlineAccount account;

    ZeroClearTouchListener(OnlineAccount acct)
    {
        account = acct;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if(account.amountEdit.getText().toString().trim().equals("0.00"))
        {
            account.amountEdit.setText("");
        }
        // Returning false leaves the touch unconsumed, so the field's own touch handling still
        // runs.
        return false;
    }
}
