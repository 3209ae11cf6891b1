/*
 * Keeps one tag row's label and checkbox views for its TagListAdapter.
 */
package com.cyvimex.activity.global;

import android.widget.CheckBox;
import android.widget.TextView;

class TagViewHolder {

	TextView text;
	CheckBox check;
	final TagListAdapter owner;

	TagViewHolder(TagListAdapter owner) {
		this.owner = owner;
	}
}
