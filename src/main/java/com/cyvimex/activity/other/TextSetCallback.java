/*
 * Picker callback that writes the picked text into the text view it was built for; the picked item
 * itself is not used.
 */
package com.cyvimex.activity.other;

import android.widget.TextView;

import com.cyvimex.activity.global.PickCallback;

/**
 * 同步设置控件
 */
class TextSetCallback implements PickCallback {
    final SettingSyncActivity activity;
    private final TextView textView;

    TextSetCallback(SettingSyncActivity settingSyncActivity, TextView tv) {
        activity = settingSyncActivity;
        textView = tv;
    }

    @Override
    public void onPicked(Object item, String text) {
        textView.setText(text);
    }
}
