/*
 * Holds a reference to the books activity for list row taps. onItemClick does not use the
 * position, id or view it receives.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.widget.AdapterView;

class BooksItemClickListener implements AdapterView.OnItemClickListener {

	final BooksActivity activity;
	
	BooksItemClickListener(BooksActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Item clicks are ignored.
	}
}
