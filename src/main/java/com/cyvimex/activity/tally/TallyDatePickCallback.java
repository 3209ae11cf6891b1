package com.cyvimex.activity.tally;

import com.cyvimex.activity.global.PickCallback;

import java.util.Date;

/**
 * Stores the picked Date as tradeTime and shows its label in dateText. Any object other than
 * a Date makes the cast throw.
 */
class TallyDatePickCallback implements PickCallback {
    final TallyOpenAccountClickListener holder;

    TallyDatePickCallback(TallyOpenAccountClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onPicked(Object obj, String str) {
        holder.activity.tradeTime = (Date) obj;
        holder.activity.dateText.setText(str);
    }
}
