/*
 * Returns the tapped row's position to PickBook's caller as the position extra with RESULT_OK and
 * closes PickBook, so the caller can map it back to the bookList it sent.
 */
package com.cyvimex.activity.global;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BookItemClickListener implements AdapterView.OnItemClickListener {
	final PickBook bookActivity;
	
	BookItemClickListener(PickBook book){
		bookActivity = book;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent it = new Intent();
		it.putExtra("position", position);
		bookActivity.setResult(Activity.RESULT_OK, it);
		bookActivity.finish();
	}
	
}
