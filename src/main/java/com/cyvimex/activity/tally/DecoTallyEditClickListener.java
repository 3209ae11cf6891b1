/*
 * Routes clicks on the decoration edit screen to DecoTallyEditActivity by view id; every case
 * makes one call and returns, and unknown ids do nothing. The two save buttons share saveAndExit,
 * while tally_again calls save alone, so the screen stays open for another entry.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;

class DecoTallyEditClickListener implements View.OnClickListener {
    final DecoTallyEditActivity activity;

    DecoTallyEditClickListener(DecoTallyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tally_classify_layout:
                activity.showSelectorDialog();
                return;
            case R.id.tally_icon:
                // Tapping the icon opens TallyImageActivity with picPath under the "image" extra,
                // so the image screen shows the picture attached to this entry.
                Intent intent = new Intent(activity.context, TallyImageActivity.class);
                intent.putExtra("image", activity.picPath);
                activity.startIntent(intent);
                return;
            case R.id.tally_title_save_btn:
                activity.saveAndExit();
                return;
            case R.id.tally_save_btn:
                activity.saveAndExit();
                return;
            case R.id.tally_again:
                activity.save();
                return;
            case R.id.tally_in_account_text:
                activity.pickAccount((TextView) view, true);
                return;
            case R.id.tally_payee_text:
                activity.pickPayee((TextView) view);
                return;
            default:
                return;
        }
    }
}
