/*
 * Stand-in replacement of the app maker's server: a stored voucher with its entries. Not the maker's
 * code.
 */
package com.cyvimex.server;

import java.util.ArrayList;
import java.util.List;

import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Voucher;

/** One tally: the voucher and its entries, all under server ids. */
class VoucherRecord {
	Voucher voucher;
	final List<Entry> entries = new ArrayList<Entry>();

	boolean isDeleted() {
		return "1".equals(voucher.getDeleted());
	}

	/** The tally as the app uploads it: entries first, then the voucher. */
	List<Object> toTally() {
		List<Object> tally = new ArrayList<Object>(entries);
		tally.add(voucher);
		return tally;
	}
}
