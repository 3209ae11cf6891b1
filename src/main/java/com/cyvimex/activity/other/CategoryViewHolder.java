/*
 * Plain holder for one row's icon and text views.
 */
package com.cyvimex.activity.other;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
	
	ImageView icon;
	TextView text;
	
}
