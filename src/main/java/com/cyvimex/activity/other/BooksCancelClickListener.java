/*
 * Cancel button handler for the books screen: a click hides the add panel and does nothing else.
 */
package com.cyvimex.activity.other;

import android.view.View;

class BooksCancelClickListener implements View.OnClickListener {

	final BooksActivity activity;

	BooksCancelClickListener(BooksActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.hideAddPanel();
	}
}
