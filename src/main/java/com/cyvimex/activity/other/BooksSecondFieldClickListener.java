/*
 * On click, hands the TextView captured at construction to the activity's syncBooks, exactly as
 * the first-field listener does.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.widget.TextView;

class BooksSecondFieldClickListener implements View.OnClickListener {

	private final TextView textView;
	final BooksActivity activity;

	BooksSecondFieldClickListener(BooksActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}
	@Override
	public void onClick(View view) {
		activity.syncBooks(textView);
	}
}
