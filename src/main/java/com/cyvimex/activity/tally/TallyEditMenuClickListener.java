/*
 * Dispatches clicks on TallyEditActivity's title bar and main fields by view id. Saving goes
 * through updateVoucher, and only a true result closes the screen. The remaining cases open an
 * image viewer, a tag picker, or the account, category and payee pickers; unknown ids are ignored.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PickTagActivity;

import java.util.ArrayList;

class TallyEditMenuClickListener implements View.OnClickListener {
    final TallyEditActivity activity;

    TallyEditMenuClickListener(TallyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_btn:
                // The edit button only toggles title editing through toggleTitleEdit; nothing is
                // saved.
                activity.toggleTitleEdit();
                return;
            case R.id.tally_icon:
                // Tapping the icon opens TallyImageActivity with picPath under the "image" extra.
                Intent intent = new Intent(activity.context, TallyImageActivity.class);
                intent.putExtra("image", activity.picPath);
                activity.startIntent(intent);
                return;
            // Both save buttons act the same way. The toast, the "com.cyvimex.flow.changed"
            // broadcast and finish() happen only when updateVoucher returns true. On false the
            // screen stays open with its input intact.
            case R.id.tally_save_btn:
                if (activity.updateVoucher()) {
                    activity.showShortToast("保存成功!");
                    activity.sendBroadcast(new Intent("com.cyvimex.flow.changed"));
                    activity.finish();
                    return;
                }
                return;
            case R.id.tally_title_save_btn:
                if (activity.updateVoucher()) {
                    activity.showShortToast("保存成功!");
                    activity.sendBroadcast(new Intent("com.cyvimex.flow.changed"));
                    activity.finish();
                    return;
                }
                return;
            case R.id.tally_in_account_text:
                activity.pickAccount((TextView) v, true);
                return;
            case R.id.tally_in_category_text:
                activity.pickBizType((TextView) v);
                return;
            case R.id.tally_tag_text:
                Intent tagIntent = new Intent(activity.context, PickTagActivity.class);
                // The current tagList goes out as "selectedTag", and the cast throws if tagList is
                // not an ArrayList. Request code 5 is shared with the other tag pickers. Calling
                // overridePendingTransition right after starting the picker applies the
                // half-bottom slide animations to this transition.
                tagIntent.putExtra("selectedTag", (ArrayList) activity.tagList);
                activity.startIntentForResult(tagIntent, 5);
                activity.overridePendingTransition(R.anim.slide_in_halfbottom, R.anim.slide_out_halfbottom);
                return;
            case R.id.tally_payee_text:
                activity.pickPayee((TextView) v);
                return;
            default:
                return;
        }
    }
}
