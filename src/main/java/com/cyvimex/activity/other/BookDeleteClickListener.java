/*
 * Click handler for one book row: if the adapter's books list holds a single book, it shows a
 * short warning toast and stops; otherwise it asks the activity to switch to this row's book.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.domain.Book;

class BookDeleteClickListener implements View.OnClickListener {
    BookDeleteClickListener(BookListAdapter bookRegAdapter, Book book) {
        this.owner = bookRegAdapter;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        if(this.owner.books.size()==1){
            owner.activity.showShortToast("默认账本不可操作!");
            return;
        }
        owner.activity.switchBook(this.book);
    }

    final BookListAdapter owner;
    private final Book book;
}
