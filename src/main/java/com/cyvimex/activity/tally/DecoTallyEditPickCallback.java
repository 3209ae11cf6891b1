/*
 * Receives a picked category: the object is cast to DecoCate and stored, and its label goes into
 * classifyText. updateBudgetText runs last so it reads the new decoCate; any other object type
 * makes the cast throw.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.DecoCate;

class DecoTallyEditPickCallback implements PickCallback {
    final DecoTallyEditActivity activity;

    DecoTallyEditPickCallback(DecoTallyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(Object obj, String str) {
        activity.decoCate = (DecoCate) obj;
        activity.classifyText.setText(str);
        activity.updateBudgetText();
    }
}
