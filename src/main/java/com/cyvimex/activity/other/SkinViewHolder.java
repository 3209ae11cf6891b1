/*
 * Holds a skin list row's title and icon views for its owning SkinListAdapter.
 */
package com.cyvimex.activity.other;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主题列表
 */
class SkinViewHolder {
    final SkinListAdapter owner;

    SkinViewHolder(SkinListAdapter skinListAdapter) {
        owner = skinListAdapter;
    }

    TextView titleView;
    ImageView iconView;
}
