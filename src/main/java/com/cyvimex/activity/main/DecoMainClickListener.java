/*
 * Routes clicks on the main screen's controls to other screens by view id. Most cases build an
 * explicit Intent for a screen of this app and pass it to the activity's startIntent; the forum
 * image instead opens a web address with ACTION_VIEW through the platform's startActivity. Ids not
 * matched do nothing.
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.budget.DecoBudgetActivity;
import com.cyvimex.activity.flow.DecoFlowActivity;
import com.cyvimex.activity.other.BooksActivity;
import com.cyvimex.activity.other.LogOutActivity;
import com.cyvimex.activity.other.SettingActivity;
import com.cyvimex.activity.report.DecoReportActivity;
import com.cyvimex.activity.tally.DecoTallyActivity;

class DecoMainClickListener implements android.view.View.OnClickListener {

    final DecoMainActivity activity;

    DecoMainClickListener(DecoMainActivity decomainactivity) {
        super();
        this.activity = decomainactivity;
    }

    /**
     * Dispatches on the clicked view's id, so one instance can serve as the listener of every
     * main-screen control listed below.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_expense_text: {
                Intent expenseIntent = new Intent(activity.context, DecoTallyActivity.class);
                // The tally screen receives biz_type_id 24 as an extra; no other screen opened
                // here gets an extra.
                expenseIntent.putExtra("biz_type_id", 24);
                activity.startIntent(expenseIntent);
                break;
            } 
            case R.id.main_book_layout: {
                Intent bookIntent = new Intent(activity.context, BooksActivity.class);
                activity.startIntent(bookIntent);
                break;
            } 
            case R.id.main_budget_text: {
                Intent budgetIntent = new Intent(activity.context, DecoBudgetActivity.class);
                activity.startIntent(budgetIntent);
                break;
            } 
            case R.id.main_flow_btn: {
                Intent flowIntent = new Intent(activity.context, DecoFlowActivity.class);
                activity.startIntent(flowIntent);
                break;
            } 
            case R.id.main_report_btn: {
                Intent reportIntent = new Intent(activity.context, DecoReportActivity.class);
                activity.startIntent(reportIntent);
                break;
            } 
            case R.id.main_liba_image: {
                Uri uri = Uri.parse("http://bbs.liba.com/t_4_7153667_1.htm#454195109");
                Intent libaIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Goes through startActivity rather than startIntent because the target is
                // whatever outside viewer the platform picks for the parsed URI, not a class of
                // this app.
                activity.startActivity(libaIntent);
                break;
            } 
            case R.id.main_msg_count: {
                Intent msgIntent = new Intent(activity.context, NewsActivity.class);
                activity.startIntent(msgIntent);
                break;
            }
            case R.id.main_username: {
                Intent logoutIntent = new Intent(activity.context, LogOutActivity.class);
                activity.startIntent(logoutIntent);
                break;
            }
            case R.id.main_setting_btn: {
                Intent settingIntent = new Intent(activity.context, SettingActivity.class);
                activity.startIntent(settingIntent);
                break;
            }
            // Any other clicked view is ignored.
            default:
                break;
        }
    }
}
