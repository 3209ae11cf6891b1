/*
 * Routes each click on the settings screen by view id to the screen it opens, always through the
 * activity's startIntent. The category, deco and remind entries also pass an extra that tells the
 * target which mode to show. Ids without a case open nothing.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.account.AccountsActivity;

class SettingMenuClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingMenuClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Ids are layout resource ids, so each case constant has to match a view that the settings
        // layout wires to this listener.
        switch (view.getId()) {
        case R.id.setting_book_layout:
            this.activity.startIntent(new Intent(this.activity.context, BooksActivity.class));
            break;
        // The default account text leads to the log-out screen, not to an account list.
        case R.id.setting_default_account_text:
            this.activity.startIntent(new Intent(this.activity.context, LogOutActivity.class));
            break;
        case R.id.setting_personal_information_layout:
            this.activity.startIntent(new Intent(this.activity.context,
                    PersonalInfomationActivity.class));
            break;
        // The sync button opens SettingSyncActivity, while the sync remind entry further down
        // opens SyncRemindActivity.
        case R.id.setting_sync_btn:
            this.activity.startIntent(new Intent(this.activity.context,
                    SettingSyncActivity.class));
            break;
        case R.id.setting_clear_btn:
            this.activity.startIntent(new Intent(this.activity.context,
                    ClearDataActivity.class));
            break;
        case R.id.setting_expanse_category_layout:
            // Expense categories pass 20 and income categories pass 11, the same numbers
            // TallyTypeClickListener passes as biz_type_id for expense and income.
            Intent i = new Intent(this.activity.context,
                    CategorysActivity.class);
            i.putExtra("category_model", 20);
            this.activity.startIntent(i);
            break;
        case R.id.setting_income_category_layout:
            // Reuses the i declared in the expense case; a switch body is one scope in Java, and
            // each case assigns i before using it.
            i = new Intent(this.activity.context, CategorysActivity.class);
            i.putExtra("category_model", 11);
            this.activity.startIntent(i);
            break;
            /*
             * 设置-"家装帐簿"-"收支科目"
             */
        	case R.id.setting_deco_category_layout:
        	     // The deco category entry opens its own list screen but passes the expense code
        	     // 20.
        	     i = new Intent(this.activity.context,
            		DecoCategorysActivity.class);
                 i.putExtra("category_model", 20);
                 this.activity.startIntent(i);
                 break;
            
        case R.id.setting_account_layout:
            this.activity.startIntent(new Intent(this.activity.context, AccountsActivity.class));
            break;
        case R.id.setting_tag_layout:
            this.activity.startIntent(new Intent(this.activity.context,
                    SettingTagsActivity.class));
            break;
        case R.id.setting_payee_layout:
            this.activity.startIntent(new Intent(this.activity.context,
                    SettingPayeesActivity.class));
            break;
        case R.id.setting_rate_layout:
            this.activity.startIntent(new Intent(this.activity.context,
                    SettingExchangeActivity.class));
            break;
        case R.id.setting_lock_layout:
            this.activity.startIntent(new Intent(this.activity.context,
                    SettingLockActivity.class));
            break;
        case R.id.setting_tally_remind_layout:
            i = new Intent(this.activity.context, TallyRemindActivity.class);
            // remind_model "1" marks the tally reminder and "2" the sync reminder, and each opens
            // its own screen.
            i.putExtra("remind_model", "1");
            this.activity.startIntent(i);
            break;
        case R.id.setting_sync_remind_layout:
            i = new Intent(this.activity.context, SyncRemindActivity.class);
            i.putExtra("remind_model", "2");
            this.activity.startIntent(i);
            break;
        case R.id.setting_about_layout:
            this.activity.startIntent(new Intent(this.activity.context,
                    SettingAboutActivity.class));
            break;
        case R.id.setting_help_layout:
            this.activity.startIntent(new Intent(this.activity.context,
                    HelperActivity.class));
            break;
        case R.id.setting_skin_layout:
            this.activity.startIntent(new Intent(this.activity.context,
                    SkinManagerActivity.class));
            break;
        case R.id.setting_recommend_layout:
            this.activity.startIntent(new Intent(this.activity.context,
                    RecommendActivity.class));
            break;
        default:
            break;
        }
    }
}
