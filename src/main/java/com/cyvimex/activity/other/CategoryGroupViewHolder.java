/*
 * Plain holder for a row's icon and text views, tied to the PayeeListAdapter passed in.
 */
package com.cyvimex.activity.other;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryGroupViewHolder {
	
	final PayeeListAdapter adapter;
	
	CategoryGroupViewHolder(PayeeListAdapter payeeListAdapter){
		adapter = payeeListAdapter;
	}
	
	ImageView icon;
	
	TextView text;
}
