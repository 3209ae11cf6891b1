/*
 * Holder for one row's name text, icon and arrow views together with the owning ShortcutAdapter.
 */
package com.cyvimex.activity.main;

import android.widget.ImageView;
import android.widget.TextView;

class NewsItemViewHolder {
    final ShortcutAdapter adapter;
    TextView nameView;
    ImageView iconView;
    ImageView arrowView;

    NewsItemViewHolder(ShortcutAdapter adapter) {
        this.adapter = adapter;
    }
}
