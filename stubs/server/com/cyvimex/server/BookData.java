/*
 * Stand-in replacement of the app maker's server: one book and the records stored in it. Not the
 * maker's code.
 */
package com.cyvimex.server;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvimex.domain.Account;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Budget;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.DecoTran;
import com.cyvimex.domain.Exchange;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;

/**
 * Records are kept under their server id, which is also what their own id field holds when sent to the
 * app (the app moves it into dataId). Maps keep insertion order, so a parent category is always listed
 * before its children.
 */
class BookData {
	final Book book = new Book();
	final Map<Integer, Subject> subjects = new LinkedHashMap<Integer, Subject>();
	final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	final Map<Integer, Payee> payees = new LinkedHashMap<Integer, Payee>();
	final Map<Integer, Tag> tags = new LinkedHashMap<Integer, Tag>();
	final Map<Integer, Exchange> exchanges = new LinkedHashMap<Integer, Exchange>();
	final Map<Integer, Budget> budgets = new LinkedHashMap<Integer, Budget>();
	final Map<Integer, DecoCate> decoCates = new LinkedHashMap<Integer, DecoCate>();
	final Map<Integer, DecoTran> decoTrans = new LinkedHashMap<Integer, DecoTran>();
	final Map<Integer, VoucherRecord> vouchers = new LinkedHashMap<Integer, VoucherRecord>();

	BookData(int bookId, int tenantId) {
		book.setBookId(bookId);
		book.setTenantId(tenantId);
		book.setBookName("我的账本");
		book.setCurrencyId(1);
		book.setIsDefault("1");
		book.setDeleted("0");
		book.setUpdated("0");
		book.setVer(0);
		book.setCreateTime(new Date());
	}
}
