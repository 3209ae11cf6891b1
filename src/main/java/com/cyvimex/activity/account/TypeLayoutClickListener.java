/*
 * Opens the account type wheel when the type row of the add-account screen is clicked; clicks from
 * any other view id are ignored.
 */
package com.cyvimex.activity.account;

import android.view.View;

import com.cyvimex.R;

class TypeLayoutClickListener implements View.OnClickListener {
    final AccountAddActivity activity;

    TypeLayoutClickListener(AccountAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.account_add_type_layout:
            activity.showTypeWheel();
            break;
        default:
            break;
        }
    }
}
