/*
 * Holds one book row's count, title and icon views, with a link to the BookListAdapter it belongs
 * to.
 */
package com.cyvimex.activity.other;

import android.widget.ImageView;
import android.widget.TextView;

class BookViewHolder {

    final BookListAdapter adapter;
    TextView countView;
    TextView titleView;
    ImageView iconView;

    BookViewHolder(BookListAdapter booklistadapter) {
        super();
        adapter = booklistadapter;
    }
}
