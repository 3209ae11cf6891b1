/*
 * Keeps the title TextView of one category list row.
 */
package com.cyvimex.activity.other;

import android.widget.TextView;

class CategoryTitleViewHolder {

    TextView titleView;

    CategoryTitleViewHolder() {
        super();
    }
}
