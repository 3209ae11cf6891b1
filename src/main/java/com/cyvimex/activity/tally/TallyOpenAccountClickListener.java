/*
 * Click handler for TallyOpenAccountActivity. Either save button saves the data, and the payee and
 * date fields open pickers whose callbacks are built around this listener.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.global.DateTimePicker;
import com.cyvimex.activity.global.PayeePicker;

class TallyOpenAccountClickListener implements View.OnClickListener {

    final TallyOpenAccountActivity activity;

    TallyOpenAccountClickListener(TallyOpenAccountActivity tallyOpenAccountActivity) {
        this.activity = tallyOpenAccountActivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tally_open_account_title_save_btn:
            case R.id.tally_open_account_save_btn:
                // Only a true result from saveData broadcasts com.cyvimex.flow.changed and closes
                // the screen. On false, the activity stays open.
                if (activity.saveData()) {
                    activity.sendBroadcast(new Intent("com.cyvimex.flow.changed"));
                    activity.finish();
                }
                break;
            case R.id.tally_open_account_payee_text:
                // The picker callbacks receive this listener rather than the activity itself.
                PayeePicker.showPayeePicker(activity.context, new TallyPayeePickCallback(TallyOpenAccountClickListener.this));
                break;
            case R.id.tally_open_account_date_text:
                DateTimePicker.showCurrentDatePicker(activity.context, new TallyDatePickCallback(TallyOpenAccountClickListener.this));
                break;
            default:
                break;
        }
    }
}
