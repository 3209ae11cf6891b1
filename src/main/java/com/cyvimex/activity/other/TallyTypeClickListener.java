/*
 * Opens the tally entry screen of the current edition from the password screen's shortcuts, in
 * tally-only mode, with the business type set by the shortcut that was tapped.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.tally.DecoTallyActivity;
import com.cyvimex.activity.tally.LadyTallyActivity;
import com.cyvimex.activity.tally.STallyActivity;
import com.cyvimex.activity.tally.TallyActivity;

class TallyTypeClickListener implements View.OnClickListener {
    final PasswordVerifyActivity activity;

    TallyTypeClickListener(final PasswordVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Intent i = null;
        // Editions 1, 2 and 3 have their own tally screens; any other edition, such as 4 or 5,
        // gets the lady screen.
        if (this.activity.getEdition() == 1) {
            i = new Intent(this.activity.context, TallyActivity.class);
        } else if (this.activity.getEdition() == 2) {
            i = new Intent(this.activity.context, STallyActivity.class);
        } else if (this.activity.getEdition() == 3) {
            i = new Intent(this.activity.context, DecoTallyActivity.class);
        } else {
            i = new Intent(this.activity.context, LadyTallyActivity.class);
        }

        i.putExtra("tally_only", true);
        // Income passes 11, expense 20 and transfer 30 as biz_type_id; any other id builds the
        // intent but starts nothing.
        switch (view.getId()) {
        case R.id.password_verify_income_layout:
            i.putExtra("biz_type_id", 11);
            this.activity.startIntent(i);
            break;
        case R.id.password_verify_expense_layout:
            i.putExtra("biz_type_id", 20);
            this.activity.startIntent(i);
            break;
        case R.id.password_verify_transfer_layout:
            i.putExtra("biz_type_id", 30);
            this.activity.startIntent(i);
            break;
        }
    }
}
