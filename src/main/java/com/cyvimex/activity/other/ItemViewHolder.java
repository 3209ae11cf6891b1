/*
 * Holds the name, currency and icon views of one TagListAdapter row, plus the adapter itself as
 * cache.
 */
package com.cyvimex.activity.other;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	final TagListAdapter cache;
	TextView nameView;
	TextView currencyView;
	ImageView iconView;
	
	ItemViewHolder(TagListAdapter ca) {
		this.cache = ca;
	}

}
