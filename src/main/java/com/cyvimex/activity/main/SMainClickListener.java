/*
 * Click handler for the SMainActivity views that chooses a target screen by view id. Each matched
 * case builds an explicit Intent from activity.context and starts it through activity.startIntent.
 * Ids not listed are ignored.
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.other.BooksActivity;
import com.cyvimex.activity.other.LogOutActivity;
import com.cyvimex.activity.tally.STallyActivity;

class SMainClickListener implements View.OnClickListener {
    final SMainActivity activity;

    SMainClickListener(SMainActivity activity) {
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
            case R.id.main_income_text:
                intent = new Intent(activity.context, STallyActivity.class);
                // The income and expense texts open the same STallyActivity and differ only in
                // biz_type_id, 11 here and 20 below.
                intent.putExtra("biz_type_id", 11);
                activity.startIntent(intent);

                break;
            case R.id.main_expense_text:
                intent = new Intent(activity.context, STallyActivity.class);
                // This value, not the activity class, is what sets the expense entry apart from
                // the income one.
                intent.putExtra("biz_type_id", 20);
                activity.startIntent(intent);

                break;
            case R.id.main_book_layout:
                intent = new Intent(activity.context, BooksActivity.class);
                activity.startIntent(intent);

                break;
            case R.id.main_msg_count:
                intent = new Intent(activity.context, NewsActivity.class);
                activity.startIntent(intent);

                break;
        }
    }
}
