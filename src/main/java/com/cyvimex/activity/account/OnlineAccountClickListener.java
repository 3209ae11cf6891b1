/*
 * Saves an OnlineAccount screen on click, calling saveEdited in edit mode and saveNew otherwise.
 * Only in demo mode does this listener also finish the screen with a result; outside demo mode it
 * only saves.
 */
package com.cyvimex.activity.account;

import android.view.View;

import com.cyvimex.common.net.AppCache;

class OnlineAccountClickListener implements View.OnClickListener
{
    final OnlineAccount account;

    OnlineAccountClickListener(OnlineAccount acct)
    {
        account = acct;
    }

    @Override
    public void onClick(View view) {

        if (account.editMode)
        {
            if( AppCache.getInstance(account.context).isDemo() )
            {
                // Demo edits finish with a null id and true, the same pair the handler sends for
                // message 2.
                Integer demoId = null;
                account.saveEdited();
                account.finishWithResult(demoId, true);
            }
            else
            {
                account.saveEdited();
            }
        }
        else
        {
            if( AppCache.getInstance(account.context).isDemo() )
            {
                // In demo mode a null id from saveNew keeps the screen open; otherwise it finishes
                // with the new id and false.
                Integer demoId = account.saveNew();
                if (demoId != null)
                    account.finishWithResult(demoId, false);
            }
            else
            {
                account.saveNew();
            }
        }
    }
}
