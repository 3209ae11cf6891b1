/*
 * Receives a picked string and writes it into the date text of the activity reached through the
 * share click listener.
 */
package com.cyvimex.activity.other;

import com.cyvimex.activity.global.PickCallback;

class ExchangeStatusCallback implements PickCallback {
    final ExchangeShareClickListener host;

    ExchangeStatusCallback(final ExchangeShareClickListener host) {
        this.host = host;
    }

    @Override
    public void onPicked(final Object sender, final String str) {
        this.host.activity.dateText.setText(str);
    }

}
