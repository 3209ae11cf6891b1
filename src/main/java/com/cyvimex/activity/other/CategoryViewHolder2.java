package com.cyvimex.activity.other;

import android.widget.TextView;

class CategoryViewHolder2 {

    TextView titleView;

    CategoryViewHolder2() {
        super();
    }
}
