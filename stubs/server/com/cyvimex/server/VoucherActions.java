/*
 * Stand-in replacement of the app maker's server: vouchers (tallies) and their entries. Not the maker's
 * code.
 */
package com.cyvimex.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Voucher;

/**
 * addVoucher stores a tally (entries and voucher) and answers &lt;tallyIds&gt;: voucherId and entry&lt;entryNo&gt;
 * mapped to server ids. updateVoucher (server id in the voucher's dataId, entries matched by entryNo;
 * deleted="1" deletes) answers the new &lt;ver&gt;. qryInitVouchers answers every voucher in use,
 * qryVoucherCount and qryVouchers (currPage) those in dateFrom..dateTo a page at a time, one tally per
 * block of lines; qryDeletedVouchers the server ids of deleted ones in the range.
 */
class VoucherActions implements ApiAction {
	static final int PAGE_SIZE = 50;

	public Reply act(String name, ApiCall call) {
		if ("addVoucher".equals(name)) {
			return add(call);
		} else if ("updateVoucher".equals(name)) {
			return update(call);
		} else if ("qryInitVouchers".equals(name)) {
			return Reply.ok(Xml.tallies(select(call, null, false)));
		} else if ("qryDeletedVouchers".equals(name)) {
			List<Integer> ids = new ArrayList<Integer>();
			for (VoucherRecord r : select(call, new DateRange(call), true)) {
				ids.add(r.voucher.getVoucherId());
			}
			return Reply.ok(Xml.list(ids, "voucherIds", "voucherId", Integer.class));
		}
		List<VoucherRecord> found = select(call, new DateRange(call), false);
		if ("qryVoucherCount".equals(name)) {
			Map<String, String> count = new LinkedHashMap<String, String>();
			count.put("pageCount", String.valueOf((found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
			return Reply.ok(JsonUtils.toXml(count, "countInfo"));
		}
		Integer page = AuthActions.toInt(call.param("currPage"));
		int first = (page == null ? 0 : page - 1) * PAGE_SIZE;
		List<VoucherRecord> onPage = first < 0 || first >= found.size() ? new ArrayList<VoucherRecord>()
				: found.subList(first, Math.min(first + PAGE_SIZE, found.size()));
		return Reply.ok(Xml.tallies(onPage));
	}

	/** Vouchers deleted or in use, in the range (all when range is null), in the order they were stored. */
	private static List<VoucherRecord> select(ApiCall call, DateRange range, boolean deleted) {
		List<VoucherRecord> ret = new ArrayList<VoucherRecord>();
		for (VoucherRecord r : call.book.vouchers.values()) {
			if (r.isDeleted() == deleted && (range == null || range.contains(r.voucher.getTradeTime()))) {
				ret.add(r);
			}
		}
		return ret;
	}

	private static VoucherRecord read(ApiCall call) {
		List sent = (List) JsonUtils.fromXml(call.param("tally"), Xml.tallyTypes());
		VoucherRecord r = new VoucherRecord();
		if (sent != null) {
			for (Object o : sent) {
				if (o instanceof Voucher) {
					r.voucher = (Voucher) o;
				} else {
					r.entries.add((Entry) o);
				}
			}
		}
		return r;
	}

	private static Reply add(ApiCall call) {
		VoucherRecord r = read(call);
		if (r.voucher == null) {
			return Reply.fail(Reply.FAILED, "no voucher");
		}
		r.voucher.setVoucherId(call.store.nextId());
		Map<Integer, Integer> none = new HashMap<Integer, Integer>();
		store(call, r, 0, none);
		Map<String, String> ids = new LinkedHashMap<String, String>();
		ids.put("voucherId", String.valueOf(r.voucher.getVoucherId()));
		for (Entry e : r.entries) {
			ids.put("entry" + e.getEntryNo(), String.valueOf(e.getEntryId()));
		}
		return Reply.ok(JsonUtils.toXml(ids, "tallyIds"));
	}

	private static Reply update(ApiCall call) {
		VoucherRecord r = read(call);
		VoucherRecord old = r.voucher == null ? null : call.book.vouchers.get(r.voucher.getDataId());
		if (old == null) {
			return Reply.fail(Reply.FAILED, "unknown voucher");
		}
		Map<Integer, Integer> entryIds = new HashMap<Integer, Integer>();
		for (Entry e : old.entries) {
			entryIds.put(e.getEntryNo(), e.getEntryId());
		}
		r.voucher.setVoucherId(old.voucher.getVoucherId());
		store(call, r, old.voucher.getVer() + 1, entryIds);
		return Reply.ok(JsonUtils.toXml(r.voucher.getVer(), "ver"));
	}

	/** Puts the tally under its server id; an entry keeps the server id its entryNo had. */
	private static void store(ApiCall call, VoucherRecord r, int ver, Map<Integer, Integer> entryIds) {
		BookData b = call.book;
		Voucher v = r.voucher;
		v.setTenantId(call.tenantId());
		v.setBookId(b.book.getBookId());
		v.setDataId(null);
		v.setVer(ver);
		v.setUpdated("0");
		if (v.getDeleted() == null) {
			v.setDeleted("0");
		}
		for (Entry e : r.entries) {
			Integer id = entryIds.get(e.getEntryNo());
			e.setEntryId(id == null ? call.store.nextId() : id);
			e.setVoucherId(v.getVoucherId());
			e.setTenantId(call.tenantId());
			e.setBookId(b.book.getBookId());
			e.setDataId(null);
			e.setUpdated("0");
		}
		b.vouchers.put(v.getVoucherId(), r);
	}
}
