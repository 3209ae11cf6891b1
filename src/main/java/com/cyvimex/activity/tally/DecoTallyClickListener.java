/*
 * Routes clicks on DecoTallyActivity's views, by view id, to the activity's payee and account
 * pickers, its save actions, the tag screen, the photo source dialog and the category chooser. Any
 * id not listed falls through and does nothing.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PickTagActivity;

import java.util.ArrayList;

class DecoTallyClickListener implements View.OnClickListener {

    final DecoTallyActivity activity;

    DecoTallyClickListener(DecoTallyActivity decoTallyActivity) {
        this.activity = decoTallyActivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tally_payee_text:
                activity.pickPayee((TextView) v);
                break;
            case R.id.tally_in_account_text:
                // showMemberPicker opens the account picker.
                activity.showMemberPicker();
                break;
            // The title-bar save button and the bottom save button share saveAndFinish.
            // tally_again saves through saveAndContinue instead.
            case R.id.tally_title_save_btn:
            case R.id.tally_save_btn:
                activity.saveAndFinish();
                break;
            case R.id.tally_again:
                activity.saveAndContinue();
                break;
            case R.id.tally_tag_text:
                // Sends the current tagList as the preselected tags. The cast needs tagList to be
                // null or an ArrayList at runtime, otherwise it throws ClassCastException. The
                // result returns under request code 5.
                Intent tagIntent = new Intent(activity.context,
                        PickTagActivity.class);
                tagIntent.putExtra("selectedTag", (ArrayList) activity.tagList);
                activity.startIntentForResult(tagIntent, 5);
                break;
            case R.id.tally_icon:
                // The icon offers the camera or the gallery for the record's picture.
                activity.showPhotoSourceDialog();
                break;
            // A tap on the whole classify row calls showTagPicker.
            case R.id.tally_classify_layout:
                activity.showTagPicker();
                break;
        }
    }
}
