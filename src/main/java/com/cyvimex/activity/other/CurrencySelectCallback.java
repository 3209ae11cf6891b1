/*
 * Picker callback for BooksActivity. The picked object is cast to Currency, so the picker must
 * hand back a Currency. Its id is stored in the activity's defaultBookId, and the chosen label is
 * shown in the given TextView.
 */
package com.cyvimex.activity.other;

import android.widget.TextView;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Currency;

class CurrencySelectCallback implements PickCallback {

    final BooksActivity activity;
    private final TextView textView;

    CurrencySelectCallback(BooksActivity booksactivity, TextView textview) {
        activity = booksactivity;
        textView = textview;
    }

    @Override
    public void onPicked(Object obj, String s) {
        activity.defaultBookId = ((Currency) obj).getCurrencyId();
        textView.setText(s);
    }
}
