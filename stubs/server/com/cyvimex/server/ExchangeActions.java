/*
 * Stand-in replacement of the app maker's server: exchange rates. Not the maker's code.
 */
package com.cyvimex.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Exchange;

/**
 * addExchange answers &lt;dataMap&gt; dataId and updateTime; updateExchange (server id in exchangeId)
 * answers &lt;dataMap&gt; updateTime and ver; delExchange removes the rate and answers &lt;flag&gt; 1, or 0
 * when the book holds no such rate.
 */
class ExchangeActions implements ApiAction {

	public Reply act(String name, ApiCall call) {
		BookData b = call.book;
		Exchange e = (Exchange) JsonUtils.fromXml(call.param("exchange"), Exchange.class, "exchange");
		if ("delExchange".equals(name)) {
			Exchange old = e == null ? null : b.exchanges.remove(e.getExchangeId());
			return Reply.ok(JsonUtils.toXml(old == null ? 0 : 1, "flag"));
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		if ("addExchange".equals(name)) {
			e.setExchangeId(call.store.nextId());
			e.setVer(0);
			m.put("dataId", String.valueOf(e.getExchangeId()));
		} else {
			Exchange old = e == null ? null : b.exchanges.get(e.getExchangeId());
			if (old == null) {
				return Reply.fail(Reply.FAILED, "unknown exchange rate");
			}
			e.setVer(old.getVer() + 1);
		}
		e.setTenantId(call.tenantId());
		e.setBookId(b.book.getBookId());
		e.setDataId(null);
		if (e.getUpdateTime() == null) {
			e.setUpdateTime(new Date());
		}
		b.exchanges.put(e.getExchangeId(), e);
		m.put("updateTime", new SimpleDateFormat(JsonUtils.DATE_FORMAT).format(e.getUpdateTime()));
		if ("updateExchange".equals(name)) {
			m.put("ver", String.valueOf(e.getVer()));
		}
		return Reply.ok(JsonUtils.toXml(m, "dataMap"));
	}
}
