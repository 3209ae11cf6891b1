/*
 * Flips a tag's favourite flag between "1" and "0", writes it through the activity's database
 * manager, closes the database and reloads the tag list.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvimex.domain.Tag;

class FavoriteToggleListener implements OnClickListener {

	final TagListAdapter adapter;
	private final Tag tag;
	FavoriteToggleListener(
			TagListAdapter tagListAdapter ,Tag tag) {
		this.adapter = tagListAdapter;
		this.tag = tag;
	}

	@Override
	public void onClick(View view) {
		// getFavorite must not return null, since it is trimmed before the compare; any value
		// other than "1" counts as not favourite.
		if ("1".equals(tag.getFavorite().trim())) {
			tag.setFavorite("0");
			adapter.activity.dbManager.update2(tag);
			adapter.activity.dbManager.closeDb();
		} else {
			tag.setFavorite("1");
			adapter.activity.dbManager.update2(tag);
			adapter.activity.dbManager.closeDb();
		}
		adapter.activity.refreshTagList();
	}

}
