/*
 * Pick callback that stores the picked payee on the deco flow activity and refreshes the filter
 * labels; the name argument is not used.
 */
package com.cyvimex.activity.flow;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Payee;

class PayeeCallback implements PickCallback {
    final DecoFlowActivity activity;
    PayeeCallback(DecoFlowActivity decoFlowActivity) {
        this.activity = decoFlowActivity;
    }

    public void onPicked(Object custom, String name) {
        // A null pick casts cleanly and clears the activity's payee; a non-Payee object throws
        // ClassCastException.
        Payee payee = (Payee) custom;
        activity.payee = payee;
        activity.updateFilterLabels();
    }
}
