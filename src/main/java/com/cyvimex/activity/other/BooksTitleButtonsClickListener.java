/*
 * Dispatches clicks from the books screen's title buttons by view id. The new button toggles the
 * add panel according to the activity's addPanelVisible flag. The sync and clear buttons each open
 * their own activity.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;

class BooksTitleButtonsClickListener implements View.OnClickListener {
	
	final BooksActivity activity;
	
	BooksTitleButtonsClickListener(BooksActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.books_title_new_btn:
			if (activity.addPanelVisible == true) {
				activity.hideAddPanel();
			} else {
				activity.showAddPanel();
			}
			break;
		case R.id.books_sync_btn:
			Intent intent = new Intent(activity.context, SettingSyncActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.books_clear_btn:
			Intent intent2 = new Intent(activity.context, ClearDataActivity.class);
			// The clear screen is launched through the activity's startIntent, while the sync
			// screen uses startActivity.
			activity.startIntent(intent2);
			break;
		default:
			break;
		}
	}
}
