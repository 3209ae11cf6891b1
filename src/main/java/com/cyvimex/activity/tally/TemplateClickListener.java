/*
 * Handles clicks on TemplateActivity's views by id. The two modify buttons save the template, the
 * income and expense tabs set bizType and both tab backgrounds, the field texts open pickers or
 * the tag screen, and the delete button removes the template. A successful save and every delete
 * broadcast com.cyvimex.template.changed and finish the activity.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.global.PickTagActivity;

class TemplateClickListener implements android.view.View.OnClickListener {

    final TemplateActivity activity;

    TemplateClickListener(TemplateActivity templateActivity) {
        this.activity = templateActivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.template_titlebar_modify:
                // The title-bar modify button and the bottom modify button follow the same path.
                // When saveTemplate returns false, the screen stays open with no toast and no
                // broadcast.
                if (activity.saveTemplate()) {
                    activity.showShortToast("\u4FEE\u6539\u6210\u529F!");
                    activity.sendBroadcast(new Intent("com.cyvimex.template.changed"));
                    activity.finish();
                }
                break;
            case R.id.template_income_text:
                // Each tab sets both backgrounds and then bizType: 11 for income and 20 for
                // expense.
                activity.incomeText.setBackgroundResource(R.drawable.ck_tab_left_p);
                activity.expenseText.setBackgroundResource(R.drawable.ck_tab_right_n);
                activity.bizType = 11;
                break;
            case R.id.template_expense_text:
                activity.incomeText.setBackgroundResource(R.drawable.ck_tab_left_n);
                activity.expenseText.setBackgroundResource(R.drawable.ck_tab_right_p);
                activity.bizType = 20;
                break;
            case R.id.template_account_text:
                activity.showAccountPicker();
                break;
            case R.id.template_category_text:
                activity.showCategoryPicker();
                break;
            case R.id.template_payee_text:
                activity.showPayeePicker();
                break;
            case R.id.template_tag_text:
                // No selected tags are sent in, unlike the tally screens. The result returns under
                // request code 1, and the half-bottom slide animation is applied right after the
                // start call.
                Intent intent = new Intent(activity.context, PickTagActivity.class);
                activity.startIntentForResult(intent, 1);
                activity.overridePendingTransition(R.anim.slide_in_halfbottom, R.anim.slide_out_halfbottom);
                break;
            case R.id.template_modify_btn:
                if (activity.saveTemplate()) {
                    activity.showShortToast("\u4FEE\u6539\u6210\u529F!");
                    activity.sendBroadcast(new Intent("com.cyvimex.template.changed"));
                    activity.finish();
                }
                break;
            case R.id.template_del_btn:
                // The delete runs at once on tap. closeDb follows it, then the broadcast, then
                // finish.
                activity.dao.delete2(activity.template);
                activity.dao.closeDb();
                activity.sendBroadcast(new Intent("com.cyvimex.template.changed"));
                activity.finish();
                break;

            default:
                break;
        }
    }
}
