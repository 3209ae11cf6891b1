/*
 * Handles messages for an OnlineAccount screen on the handler's thread. Codes 1 and 2 dismiss the
 * progress indicator and finish the screen with a result, 9 dismisses it and shows any bundled
 * text in an OK dialog, and every other code is ignored.
 */
package com.cyvimex.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;

class OnlineAccountHandler extends Handler
{
    final OnlineAccount account;

    OnlineAccountHandler(OnlineAccount acct)
    {
        account = acct;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        // default sits with the empty case group, so unknown codes do nothing and leave any
        // progress indicator showing.
        default:
        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
        case 7: // '\007'
        case 8: // '\b'
            break;

        case 9: // '\t'
            UiUtil.dismissProgress();

            Bundle bundle = message.getData();
            // Message 9 without a text string still dismisses progress but shows no dialog.
            String s1 = bundle.getString("text");
            if(s1 != null){
                UiUtil.showOkDialog(account.context, bundle.getString("text"));
            }
            break;

        case 2: // '\002'
            UiUtil.dismissProgress();

            account.finishWithResult(null, true);
            break;

        case 1: // '\001'
            UiUtil.dismissProgress();

            // message.obj must be an Integer or null; it is passed on as the new id with false.
            Integer integer = (Integer)message.obj;
            account.finishWithResult(integer, false);
            break;
        }
    }
}
