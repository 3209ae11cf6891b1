/*
 * Stand-in replacement of the app maker's server: the lists a book holds. Not the maker's code.
 */
package com.cyvimex.server;

import java.util.ArrayList;
import java.util.List;

import com.cyvimex.domain.Account;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.Exchange;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;

/**
 * qryBooks (the user's books in use), qryAllBooks (all of them, deleted ones too) and the records of the
 * book in appAuth: payees, tags, exchange rates, subjects (categories and account subjects, a parent before
 * its children), accounts and deco categories, each with its server id in its id field and its ver. An
 * edition-3 app (it sends edition=3 once logged in) finds the deco edition's category and tag in the book.
 */
class ListActions implements ApiAction {

	public Reply act(String name, ApiCall call) {
		BookData b = call.book;
		if (b != null && "3".equals(call.param("edition"))) {
			DefaultBook.fillDeco(call.store, b);
		}
		if ("qryBooks".equals(name) || "qryAllBooks".equals(name)) {
			List<Book> books = new ArrayList<Book>();
			for (BookData d : call.store.booksOf(call.user)) {
				if ("qryAllBooks".equals(name) || !"1".equals(d.book.getDeleted())) {
					books.add(d.book);
				}
			}
			return Reply.ok(Xml.list(books, "books", "book", Book.class));
		} else if ("qryPayees".equals(name)) {
			return Reply.ok(Xml.list(b.payees.values(), "payees", "payee", Payee.class));
		} else if ("qryTags".equals(name)) {
			return Reply.ok(Xml.list(b.tags.values(), "tags", "tag", Tag.class));
		} else if ("qryExchanges".equals(name)) {
			return Reply.ok(Xml.list(b.exchanges.values(), "exchanges", "exchange", Exchange.class));
		} else if ("qrySubjects".equals(name)) {
			return Reply.ok(Xml.list(b.subjects.values(), "subjects", "subject", Subject.class));
		} else if ("qryAccounts".equals(name)) {
			return Reply.ok(Xml.list(b.accounts.values(), "accounts", "account", Account.class));
		}
		return Reply.ok(Xml.list(b.decoCates.values(), "decoCates", "decoCate", DecoCate.class));
	}
}
