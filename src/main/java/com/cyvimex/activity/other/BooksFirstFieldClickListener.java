/*
 * Passes its stored TextView, not the clicked view, to the activity's syncBooks when clicked. The
 * second-field listener behaves the same way.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.widget.TextView;

class BooksFirstFieldClickListener implements View.OnClickListener {

	private final TextView textView;
	final BooksActivity activity;

	BooksFirstFieldClickListener(BooksActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}
	
	@Override
	public void onClick(View view) {
		activity.syncBooks(textView);
	}
	
}
