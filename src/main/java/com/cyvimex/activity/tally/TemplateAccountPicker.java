/*
 * Pick callback for TemplateActivity that stores the chosen Account in account and shows the
 * picker's text in accountText. A null value stores null.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Account;

class TemplateAccountPicker implements PickCallback {
    final TemplateActivity activity;

    TemplateAccountPicker(TemplateActivity templateActivity) {
        this.activity = templateActivity;
    }

    @Override
    public void onPicked(Object value, String text) {
        activity.account = (Account) value;
        activity.accountText.setText(text);
    }
}
