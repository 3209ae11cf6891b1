package com.cyvimex.activity.tally;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Payee;

/**
 * Stores the picked Payee and writes its label to payeeText. Any object other than a Payee
 * makes the cast throw.
 */
class TallyPayeePickCallback implements PickCallback {
    final TallyOpenAccountClickListener holder;

    TallyPayeePickCallback(TallyOpenAccountClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onPicked(Object obj, String str) {
        holder.activity.payee = (Payee) obj;
        holder.activity.payeeText.setText(str);
    }
}
