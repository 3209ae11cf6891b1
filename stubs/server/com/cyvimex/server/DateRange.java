/*
 * Stand-in replacement of the app maker's server: the dateFrom/dateTo range of a sync. Not the maker's
 * code.
 */
package com.cyvimex.server;

import java.util.Calendar;
import java.util.Date;

import com.cyvimex.common.util.DateUtil;

/**
 * dateFrom and dateTo as the sync screen sends them ("yyyy-MM-dd", or with a time); a date alone for
 * dateTo takes in the whole day. A bound that is missing (a reminder sync sends none) leaves that side
 * open.
 */
class DateRange {
	private final Date from;
	private final Date to;

	DateRange(ApiCall call) {
		from = parse(call.param("dateFrom"));
		Date end = parse(call.param("dateTo"));
		if (end != null && call.param("dateTo").trim().length() <= 10) {
			Calendar c = Calendar.getInstance();
			c.setTime(end);
			c.add(Calendar.DATE, 1);
			c.add(Calendar.MILLISECOND, -1);
			end = c.getTime();
		}
		to = end;
	}

	private static Date parse(String s) {
		if (s == null || s.trim().length() == 0 || "null".equals(s)) {
			return null;
		}
		return DateUtil.parseAutoDate(s.trim());
	}

	boolean contains(Date d) {
		return d == null || ((from == null || !d.before(from)) && (to == null || !d.after(to)));
	}
}
