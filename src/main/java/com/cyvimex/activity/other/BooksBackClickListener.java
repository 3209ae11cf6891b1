/*
 * Back button handler for the books screen: a click only hides the activity's add panel.
 */
package com.cyvimex.activity.other;

import android.view.View;

class BooksBackClickListener implements View.OnClickListener {
	
	final BooksActivity activity;

	BooksBackClickListener(BooksActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.hideAddPanel();
	}
}
