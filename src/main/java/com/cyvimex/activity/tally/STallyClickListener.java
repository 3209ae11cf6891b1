/*
 * Dispatches clicks on the STallyActivity screen by view id to the activity's methods, and unknown
 * ids are ignored. The title tabs change bizTypeId and rebuild, the save buttons finish through
 * saveAndOpenFlow, and tally_again uses saveAndContinue to keep the screen open for another entry.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PickTagActivity;

import java.util.ArrayList;

class STallyClickListener implements View.OnClickListener {
    final STallyActivity activity;

    STallyClickListener(STallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.s_tally_title_expense:
                // bizTypeId is assigned before switchBizType so that call works from the new id;
                // the expense tab sets 20 and the income tab sets 11.
                activity.bizTypeId = 20;
                activity.switchBizType();
                return;
            case R.id.s_tally_title_income:
                activity.bizTypeId = 11;
                activity.switchBizType();
                return;
            case R.id.tally_icon:
                activity.showPhotoSourceDialog();
                return;
            case R.id.tally_title_save_btn:
                activity.saveAndOpenFlow();
                return;
            case R.id.tally_save_btn:
                activity.saveAndOpenFlow();
                return;
            case R.id.tally_again:
                activity.saveAndContinue();
                return;
            case R.id.tally_tag_text:
                // The tag picker gets the current tagList as the "selectedTag" extra. The
                // ArrayList cast selects the Serializable putExtra overload and throws if tagList
                // is another List type. Request code 5 is the same one the other tag pickers in
                // this package use.
                Intent intent = new Intent(activity.context, PickTagActivity.class);
                intent.putExtra("selectedTag", (ArrayList) activity.tagList);
                activity.startIntentForResult(intent, 5);
                return;
            case R.id.tally_payee_text:
                activity.pickPayee((TextView) view);
                return;
            case R.id.tally_in_account_text:
                // Clicking the account field here reloads subjects through loadSubjects, rather
                // than calling pickAccount as the other tally screens do.
                activity.loadSubjects();
                return;
            case R.id.tally_in_category_text:
                activity.pickBizType((TextView) view);
                return;
            default:
                return;
        }
    }
}
