/*
 * Single click handler for the LadyMainActivity views that chooses an action by view id. Most ids
 * open another screen through activity.startIntent with an explicit Intent built from
 * activity.context. The page buttons only move scrollLayout, and the portrait image opens the
 * photo-source dialog. Ids not listed fall through the switch and are ignored.
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.account.AccountsActivity;
import com.cyvimex.activity.budget.BudgetActivity;
import com.cyvimex.activity.flow.FlowActivity;
import com.cyvimex.activity.other.BooksActivity;
import com.cyvimex.activity.other.LogOutActivity;
import com.cyvimex.activity.other.SettingActivity;
import com.cyvimex.activity.report.LadyReportsActivity;
import com.cyvimex.activity.tally.LadyTallyActivity;

class LadyMainClickListener implements View.OnClickListener {
    final LadyMainActivity activity;

    LadyMainClickListener(LadyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.main_username:
                intent = new Intent(activity.context, LogOutActivity.class);
                activity.startIntent(intent);

                break;
            case R.id.tally_income:
                intent = new Intent(activity.context, LadyTallyActivity.class);
                // The grid item listener sends 20 for the same key, so this value is what
                // separates this entry into LadyTallyActivity from the grid one.
                intent.putExtra("biz_type_id", 11);
                activity.startIntent(intent);

                break;
            case R.id.main_msg_count:
                intent = new Intent(activity.context, NewsActivity.class);
                activity.startIntent(intent);

                break;
            case R.id.pre_page_btn:
                // These page moves change the value that LadyGridItemClickListener reads through
                // getCurrentPage when it computes an item's index in dataList.
                activity.scrollLayout.scrollToPrevious();
                break;
            case R.id.next_page_btn:
                activity.scrollLayout.scrollToNext();
                break;
            case R.id.main_account_btn:
                intent = new Intent(activity.context, AccountsActivity.class);
                activity.startIntent(intent);

                break;
            case R.id.main_book_layout:
                intent = new Intent(activity.context, BooksActivity.class);
                activity.startIntent(intent);

                break;
            case R.id.main_report_btn:
                intent = new Intent(activity.context, LadyReportsActivity.class);
                activity.startIntent(intent);

                break;
            case R.id.main_flow_btn:
                intent = new Intent(activity.context, FlowActivity.class);
                activity.startIntent(intent);

                break;
            case R.id.main_budget_btn:
                intent = new Intent(activity.context, BudgetActivity.class);
                activity.startIntent(intent);

                break;
            case R.id.main_setting_btn:
                intent = new Intent(activity.context, SettingActivity.class);
                activity.startIntent(intent);

                break;
            case R.id.main_portrait_image:
                // This opens the same dialog as a long press handled by LadyMainLongClickListener.
                activity.showPhotoSourceDialog();
                break;
        }
    }
}
