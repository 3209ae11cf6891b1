/*
 * Shows the bookList passed in the intent as a title-less list and returns the tapped position
 * through BookItemClickListener.
 */
package com.cyvimex.activity.global;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.cyvimex.R;

import java.util.ArrayList;

public class PickBook extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pick_dialog_book_list);
		ArrayList bookList = (ArrayList) getIntent().getSerializableExtra("bookList");
		ListView list = (ListView) this.findViewById(android.R.id.list);
		
		list.setAdapter(new BookListAdapter(this, this, bookList));
		list.setOnItemClickListener(new BookItemClickListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so tapping a row is the only exit this screen offers.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
