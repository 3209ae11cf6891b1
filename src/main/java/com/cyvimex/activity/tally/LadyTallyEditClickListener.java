/*
 * Handles clicks in LadyTallyEditActivity by view id. The two title tabs switch bizTypeId and
 * restyle the tabs, the text fields open the payee, account, category and tag pickers, both save
 * buttons call save, and the icon opens the stored picture.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PickTagActivity;

import java.util.ArrayList;

class LadyTallyEditClickListener implements View.OnClickListener {
    final LadyTallyEditActivity activity;

    LadyTallyEditClickListener(LadyTallyEditActivity tallyEditActivity) {
        this.activity = tallyEditActivity;
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.s_tally_title_expense:
            case R.id.s_tally_title_income:
                // bizTypeId starts at 11 and is overridden to 20 only for the expense tab, so the
                // income tab gives 11. updateTabBackground runs after the id is set, so it sees
                // the new value.
                activity.bizTypeId = 11;
                if (v.getId() == R.id.s_tally_title_expense) {
                    activity.bizTypeId = 20;
                }
                activity.updateTabBackground();
                break;
            case R.id.tally_payee_text:
                activity.pickPayee((TextView) v);
                break;
            case R.id.tally_in_account_text:
                activity.pickAccount((TextView) v, true);
                break;
            case R.id.tally_in_category_text:
                activity.pickBizType((TextView) v);
                break;
            case R.id.tally_title_save_btn:
            case R.id.tally_save_btn:
                activity.save();
                break;
            case R.id.tally_tag_text:
                // Passes tagList as the "selectedTag" extra, which needs it to be null or an
                // ArrayList. The picked tags come back under request code 5.
                Intent tagIntent = new Intent(activity.context,
                        PickTagActivity.class);
                tagIntent.putExtra("selectedTag", (ArrayList) activity.tagList);
                activity.startIntentForResult(tagIntent, 5);
                break;
            case R.id.tally_icon:
                // Starts TallyImageActivity with picPath under the "image" extra and expects no
                // result back.
                Intent picIntent = new Intent(activity.context, TallyImageActivity.class);
                picIntent.putExtra("image", activity.picPath);
                activity.startIntent(picIntent);
                break;
            default:
                break;
        }

    }
}
