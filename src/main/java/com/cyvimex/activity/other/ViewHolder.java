/*
 * Caches a row's name TextView and icon ImageView, together with the SyncRemindListAdapter that
 * created it.
 */
package com.cyvimex.activity.other;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	TextView nameView;
	ImageView iconView;
	final SyncRemindListAdapter owner;

	ViewHolder(SyncRemindListAdapter owner) {
		this.owner = owner;
	}
}
