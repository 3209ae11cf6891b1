/*
 * Pick callback for DecoTallyActivity. It stores the chosen DecoCate, shows its text in
 * classifyText, and calls refreshBudgetText only after both are updated.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.DecoCate;

class DecoCategoryPicker implements PickCallback {

    final DecoTallyActivity activity;

    DecoCategoryPicker(DecoTallyActivity decoTallyActivity) {
        this.activity = decoTallyActivity;
    }

    @Override
    public void onPicked(Object value, String text) {
        activity.decoCate = (DecoCate) value;
        activity.classifyText.setText(text);
        activity.refreshBudgetText();
    }
}
