/*
 * Receives a picked string and writes it into the date text of the activity reached through the
 * host listener.
 */
package com.cyvimex.activity.other;

import com.cyvimex.activity.global.PickCallback;

class CategoryStatusCallback implements PickCallback {
    final ExchangeHelpClickListener host;

    CategoryStatusCallback(final ExchangeHelpClickListener host) {
        this.host = host;
    }

    @Override
    public void onPicked(final Object sender, final String str) {
        this.host.activity.dateText.setText(str);
    }

}
