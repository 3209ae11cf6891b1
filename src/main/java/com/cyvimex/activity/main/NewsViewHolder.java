/*
 * Holds one news list row's time and title views, plus the adapter that created it.
 */
package com.cyvimex.activity.main;

import android.widget.TextView;

class NewsViewHolder {
    TextView timeView;
    TextView titleView;
    
    final NewsListAdapter adapter;
    
    NewsViewHolder(NewsListAdapter newslistadapter) {
        super();
        this.adapter = newslistadapter;
    }
}
