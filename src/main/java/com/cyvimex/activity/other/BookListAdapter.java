/*
 * Adapter that turns a list of Book objects into rows for BooksActivity, reusing row views through
 * a BookViewHolder kept in each view's tag. Each row shows a shortened book name, the book's
 * currency code looked up through the activity's bookDao, and an icon marking the default book.
 * Clicking a row hands its book to a BookDeleteClickListener.
 */
package com.cyvimex.activity.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.domain.Book;

import java.util.List;

class BookListAdapter extends BaseAdapter {
	final BooksActivity activity;
	/**
	 * Raw list that must hold only Book objects, since getView casts each element; after setBooks
	 * swaps it, the adapter must be notified before the rows change.
	 */
	List books;
	
	private LayoutInflater inflater;

	public BookListAdapter(BooksActivity activity, Context context, List books) {
		this.activity = activity;
		this.books = books;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setBooks(List books) {
		this.books = books;
	}
	
	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Book book = (Book) books.get(position);

		BookViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row takes them from the
		// holder in its tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.book_list_item, parent,
					false);

			holder = new BookViewHolder(this);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.book_list_name));
			holder.countView = ((TextView) convertView
					.findViewById(R.id.book_list_currency));
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.book_list_icon));
			convertView.setTag(holder);
		} else {
			holder = (BookViewHolder) convertView.getTag();
		}
		// Set on every call, so a recycled row switches to the book it now shows.
		((LinearLayout) convertView.findViewById(R.id.book_list_item_layout))
				.setOnClickListener(new BookDeleteClickListener(this, book));
		
		String bookName = book.getBookName();
		// Names longer than 9 characters keep the first 9 and gain "...": a 12-character name shows
		// 9 characters plus "...", and an exactly 9-character name is shown whole.
		if(bookName.length() > 9){
			bookName = bookName.substring(0, 9) + "...";
		}
		holder.titleView.setText(bookName);
		
		holder.countView.setText("("
						+ activity.bookDao.getCurrencyCode(book
								.getCurrencyId()) + ")");
		// A book counts as default only when getIsDefault is exactly the string "1"; any other
		// value shows the plain icon.
		if (book.getIsDefault().equals("1")) {
			holder.iconView.setImageResource(R.drawable.attend_to_him);
		} else {
			holder.iconView.setImageResource(R.drawable.attend);
		}
		return convertView;
	}
}
