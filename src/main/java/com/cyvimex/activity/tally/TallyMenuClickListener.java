/*
 * Dispatches clicks on TallyActivity's title bar, form fields and buttons by view id. Both save
 * buttons share one path. saveTally must return true, and then tallyOnly decides between simply
 * finishing and the full path. The full path may start a background weibo publish, then opens
 * FlowActivity and finishes. tally_again saves the same way but keeps the screen, clearing only
 * the amount and remark for the next entry.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.flow.FlowActivity;
import com.cyvimex.activity.global.PickTagActivity;

import java.util.ArrayList;

class TallyMenuClickListener implements View.OnClickListener {
    final TallyActivity activity;

    TallyMenuClickListener(TallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tally_icon:
                activity.showPhotoSourceDialog();
                return;
            case R.id.tally_title_drop_layout:
                // The drop layout toggles on dropVisible, so repeated taps alternate between show
                // and hide.
                if (activity.dropVisible) {
                    activity.hideDropLayout();
                    return;
                } else {
                    activity.showDropLayout();
                    return;
                }
            case R.id.tally_title_save_btn:
                // A false result from saveTally ends the click with no toast or navigation,
                // leaving the input on screen.
                if (!activity.saveTally()) {
                    return;
                }
                // With tallyOnly set, the weibo checkbox and FlowActivity are skipped; the screen
                // just confirms and closes.
                if (activity.tallyOnly) {
                    activity.showShortToast("保存成功!");
                    activity.finish();
                    return;
                }
                if (activity.publishWeiboCheck.isChecked()) {
                    // extraText must be set before the thread starts, because
                    // TallyWeiboPublishThread reads it as the post content. The thread keeps
                    // running after finish().
                    activity.extraText = activity.buildWeiboContent();
                    new TallyWeiboPublishThread(activity).start();
                }
                activity.startIntent(new Intent(activity.context, FlowActivity.class));
                activity.showShortToast("保存成功!");
                activity.finish();
                return;
            case R.id.tally_save_btn:
                if (!activity.saveTally()) {
                    return;
                }
                if (activity.tallyOnly) {
                    activity.showShortToast("保存成功!");
                    activity.finish();
                    return;
                }
                if (activity.publishWeiboCheck.isChecked()) {
                    activity.extraText = activity.buildWeiboContent();
                    new TallyWeiboPublishThread(activity).start();
                }
                activity.startIntent(new Intent(activity.context, FlowActivity.class));
                activity.showShortToast("保存成功!");
                activity.finish();
                return;
            case R.id.tally_tag_text:
                Intent intent = new Intent(activity.context, PickTagActivity.class);
                // The tag picker uses request code 5 and sends the current tagList as
                // "selectedTag"; the cast throws if tagList is not an ArrayList.
                intent.putExtra("selectedTag", (ArrayList) activity.tagList);
                activity.startIntentForResult(intent, 5);
                return;
            case R.id.tally_in_category_text:
                activity.pickBizType((TextView) view);
                return;
            case R.id.tally_payee_text:
                activity.pickPayee((TextView) view);
                return;
            case R.id.tally_in_account_text:
                activity.pickAccount((TextView) view, true);
                return;
            case R.id.tally_save_template_btn:
                activity.showTemplateNameDialog();
                return;
            case R.id.edit_btn:
                activity.toggleTitleEdit();
                return;
            case R.id.tally_again:
                if (activity.saveTally()) {
                    if (activity.publishWeiboCheck.isChecked()) {
                        activity.extraText = activity.buildWeiboContent();
                        new TallyWeiboPublishThread(activity).start();
                    }
                    activity.showShortToast("保存成功!");
                    // After a successful save, only the amount is reset to "0.00" and the remark
                    // to empty. Account, category, payee and tags are not touched here.
                    activity.amountText.setText("0.00");
                    activity.remarkView.setRemark("");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
