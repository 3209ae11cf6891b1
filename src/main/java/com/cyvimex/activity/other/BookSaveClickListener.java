/*
 * Applies the edited name and remark to an existing Book when clicked, raises its version by one
 * and writes it back through bookDao.update2. The list is then refreshed and the fields cleared. A
 * blank trimmed name leaves the book untouched, but the add panel is still hidden.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.widget.EditText;

import com.cyvimex.domain.Book;

class BookSaveClickListener implements View.OnClickListener {

	private final EditText nameEditText;
	private final EditText remarkEditText;
	private final Book book;
	final BooksActivity activity;

	BookSaveClickListener(BooksActivity activity, EditText nameEditText, EditText remarkEditText, Book book) {
		this.activity = activity;
		this.nameEditText = nameEditText;
		this.remarkEditText = remarkEditText;
		this.book = book;
	}
	
	@Override
	public void onClick(View view) {
		
		String bookName = nameEditText.getText().toString().trim();
		String remark = remarkEditText.getText().toString().trim();
		if (!(bookName == null || bookName.equals(""))) {
			book.setBookName(bookName);
			book.setRemark(remark);
			book.setCurrencyId(activity.defaultBookId);
			// For example, a book created at version 0 holds version 1 after its first edit here.
			book.setVer(book.getVer() + 1);
			activity.bookDao.update2(book);
			activity.refreshBooks();
			nameEditText.setText("");
			remarkEditText.setText("");
		}
		activity.hideAddPanel();
	}
}
