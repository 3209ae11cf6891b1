/*
 * Creates a new book from two text fields when clicked. A non-blank trimmed name leads to a save
 * through the activity's bookDao, a list refresh and clearing of both fields. The add panel is
 * hidden on every click, whether or not anything was saved.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.widget.EditText;

import com.cyvimex.domain.Book;

import java.util.Date;

class BookCreateClickListener implements View.OnClickListener {

	private final EditText nameEditText;
	private final EditText remarkEditText;
	final BooksActivity activity;

	BookCreateClickListener(BooksActivity activity, EditText nameEditText, EditText remarkEditText) {
		this.activity = activity;
		this.nameEditText = nameEditText;
		this.remarkEditText = remarkEditText;
	}
	
	@Override
	public void onClick(View view) {
		String bookName = nameEditText.getText().toString().trim();
		String remark = remarkEditText.getText().toString().trim();
		if (!(bookName == null || bookName.equals(""))) {
			Book book = new Book();
			book.setBookName(bookName);
			book.setRemark(remark);
			book.setCreateTime(new Date());
			book.setCurrencyId(activity.defaultBookId);
			book.setLastTime(new Date());
			// A new book starts at version 0, and each edit through the save listener raises it by
			// one.
			book.setVer(0);
			activity.bookDao.saveBook(book);
			activity.refreshBooks();
			nameEditText.setText("");
			remarkEditText.setText("");
		}
		activity.hideAddPanel();
	}
}
