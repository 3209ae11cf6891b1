package com.cyvimex.activity.other;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder3 {

    final BookListAdapter adapter;
    TextView countView;
    TextView titleView;
    ImageView iconView;

    ViewHolder3(BookListAdapter booklistadapter) {
        super();
        adapter = booklistadapter;
    }
}
