/*
 * Stand-in replacement of the app maker's server: deco categories and deco transactions (edition 3).
 * Not the maker's code.
 */
package com.cyvimex.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.DecoTran;

/**
 * updateDecoCate and updateDecoTran store what is sent: a new record when its id field is empty or unknown,
 * else a change (deleted="1" deletes) of the record under that server id; both answer a map of dataId and
 * ver. qryDecoTrans answers the transactions in use in dateFrom..dateTo, qryDeletedDecoTrans the server ids
 * of deleted ones in the range.
 */
class DecoActions implements ApiAction {

	public Reply act(String name, ApiCall call) {
		BookData b = call.book;
		Map<String, String> ids = new LinkedHashMap<String, String>();
		if ("updateDecoCate".equals(name)) {
			DecoCate c = (DecoCate) JsonUtils.fromXml(call.param("decoCate"), DecoCate.class, "decoCate");
			DecoCate old = c.getDecoCateId() == null ? null : b.decoCates.get(c.getDecoCateId());
			c.setDecoCateId(old == null ? call.store.nextId() : old.getDecoCateId());
			c.setVer(old == null ? 0 : old.getVer() + 1);
			c.setDataId(null);
			c.setTenantId(call.tenantId());
			c.setBookId(b.book.getBookId());
			b.decoCates.put(c.getDecoCateId(), c);
			ids.put("dataId", String.valueOf(c.getDecoCateId()));
			ids.put("ver", String.valueOf(c.getVer()));
			return Reply.ok(JsonUtils.toXml(ids, "decoCate"));
		} else if ("updateDecoTran".equals(name)) {
			DecoTran t = (DecoTran) JsonUtils.fromXml(call.param("decoTran"), DecoTran.class, "decoTran");
			DecoTran old = t.getDecoTranId() == null ? null : b.decoTrans.get(t.getDecoTranId());
			t.setDecoTranId(old == null ? call.store.nextId() : old.getDecoTranId());
			t.setVer(old == null ? 0 : old.getVer() + 1);
			t.setDataId(null);
			t.setTenantId(call.tenantId());
			t.setBookId(b.book.getBookId());
			t.setUpdated("0");
			b.decoTrans.put(t.getDecoTranId(), t);
			ids.put("dataId", String.valueOf(t.getDecoTranId()));
			ids.put("ver", String.valueOf(t.getVer()));
			return Reply.ok(JsonUtils.toXml(ids, "decoTran"));
		}
		DateRange range = new DateRange(call);
		boolean deleted = "qryDeletedDecoTrans".equals(name);
		List<DecoTran> found = new ArrayList<DecoTran>();
		List<Integer> foundIds = new ArrayList<Integer>();
		for (DecoTran t : b.decoTrans.values()) {
			if ("1".equals(t.getDeleted()) == deleted && range.contains(t.getTradeTime())) {
				found.add(t);
				foundIds.add(t.getDecoTranId());
			}
		}
		if (deleted) {
			return Reply.ok(Xml.list(foundIds, "decoTranIds", "decoTranId", Integer.class));
		}
		return Reply.ok(Xml.list(found, "decoTrans", "decoTran", DecoTran.class));
	}
}
