/*
 * Date pick callback that writes the picked Date into tradeDate, and the display text into
 * dateText, on the activity held by a TallyAccountSelectClickListener.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.activity.global.PickCallback;

import java.util.Date;

class TallyOpenAccountDatePicker implements PickCallback {

    final TallyAccountSelectClickListener holder;

    TallyOpenAccountDatePicker(TallyAccountSelectClickListener tallyAccountSelectClickListener) {
        this.holder = tallyAccountSelectClickListener;
    }

    @Override
    public void onPicked(Object obj, String string) {
        holder.activity.tradeDate = (Date) obj;
        holder.activity.dateText.setText(string);
    }
}
