/*
 * Routes clicks on the account-initialization screen. The payee text opens a payee picker with a
 * callback, and the tag text starts the tag picker for a result with a half-bottom slide
 * animation. The two buttons save the initial balance through the activity, then close it.
 */
package com.cyvimex.activity.account;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.global.PayeePicker;
import com.cyvimex.activity.global.PickTagActivity;

class AccountInitClickListener implements View.OnClickListener {
    final AccountInitActivity activity;

    AccountInitClickListener(AccountInitActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.account_init_payee_text:
            PayeePicker.showPayeePicker(activity.context, new PayeeSelectCallback(this));
            break;
        case R.id.account_init_tag_text:
            Intent intent = new Intent(activity.context, PickTagActivity.class);
            activity.startIntentForResult(intent, 1);
            activity.overridePendingTransition(R.anim.slide_in_halfbottom, R.anim.slide_out_halfbottom);
            break;
        case R.id.account_init_save_btn:
            // Saving with this button requires a chosen payee; without one a short toast is shown
            // and nothing is saved.
            if (activity.payee == null) {
                activity.showShortToast("请选择人员!");
                return;
            }
            activity.saveInitialBalance();
            // The account-changed broadcast and the jump to the accounts list happen only on this
            // path, after the save.
            activity.sendBroadcast(new Intent("com.cyvimex.account.changed"));
            activity.showShortToast("保存成功!");
            activity.startIntent(new Intent(activity.context, AccountsActivity.class));
            activity.finish();
            break;
        case R.id.account_init_again_btn:
            // This button saves without checking the payee, sends no broadcast and just finishes
            // the activity.
            activity.saveInitialBalance();
            activity.showShortToast("保存成功!");
            activity.finish();
            break;
        default:
            break;
        }
    }
}
