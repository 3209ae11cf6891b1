/*
 * Stand-in replacement of the app maker's server: the list and tally shapes of its XML replies. Not the
 * maker's code.
 */
package com.cyvimex.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Voucher;

/**
 * Written and read with the app's own JsonUtils, so both sides agree on the XML: a list is its plural
 * element holding one element per item; a tally holds a voucher's entries and the voucher.
 */
class Xml {
	private Xml() {
	}

	static String list(Collection items, String listName, String itemName, Class itemType) {
		Map<String, Class> types = new HashMap<String, Class>();
		types.put(listName, ArrayList.class);
		types.put(itemName, itemType);
		return JsonUtils.toXml(new ArrayList(items), types);
	}

	static Map<String, Class> tallyTypes() {
		Map<String, Class> types = new HashMap<String, Class>();
		types.put("tally", ArrayList.class);
		types.put("voucher", Voucher.class);
		types.put("entry", Entry.class);
		return types;
	}

	/** Each tally starts on a line of its own with "<tally>" and ends with "</tally>", as the app reads them. */
	static String tallies(List<VoucherRecord> records) {
		StringBuilder sb = new StringBuilder();
		for (VoucherRecord r : records) {
			sb.append(JsonUtils.toXml(r.toTally(), tallyTypes())).append('\n');
		}
		return sb.toString();
	}
}
