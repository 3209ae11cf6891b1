/*
 * Dialog button handler that only dismisses the dialog it is attached to; the owning search
 * listener is stored but onClick does not use it.
 */
package com.cyvimex.activity.flow;

import android.content.DialogInterface;

class AddCancelListener implements DialogInterface.OnClickListener {
    final SearchClickListener owner;

    AddCancelListener(SearchClickListener searchClickListener) {
        this.owner= searchClickListener;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
