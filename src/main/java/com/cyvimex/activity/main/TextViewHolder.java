/*
 * Holder for a row's title view together with the owning ShortcutAdapter.
 */
package com.cyvimex.activity.main;

import android.widget.TextView;

class TextViewHolder {
    final ShortcutAdapter adapter;
    TextView titleView;

    TextViewHolder(ShortcutAdapter adapter) {
        this.adapter = adapter;
    }
}
