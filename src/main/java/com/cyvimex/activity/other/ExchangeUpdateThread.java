/*
 * Pushes an edited exchange rate to the server from a background thread. It first copies the
 * currency id, the yyyy-MM-dd date text and the rate from the activity's inputs into the Exchange.
 * It then logs in and stores an appAuth entry, extended with the book's dataId, in the activity's
 * cache map. The update is posted with the exchange id temporarily set to its dataId. On success,
 * the local id is restored, the server's updateTime and ver are applied, the record is saved
 * through exchangeStore and message 2 goes to the handler.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Exchange;

import java.util.HashMap;
import java.util.Map;

class ExchangeUpdateThread extends Thread {

	private Exchange exchange;
	final SettingExchangeActivity activity;
	
	public ExchangeUpdateThread(SettingExchangeActivity activity, Exchange exchange) {
		this.activity = activity;
		this.exchange = exchange;
	}

	@Override
	public void run() {
		super.run();
		exchange.setCurrencyId(activity.currencyId);
		exchange.setUpdateTime(DateUtil.parseDate(activity.dateText.getText().toString(), "yyyy-MM-dd"));
		// Double.parseDouble throws on empty or non-numeric text, so the rate field must hold a
		// number before the thread starts.
		exchange.setRate(Double.parseDouble(activity.rateEdit.getText().toString().trim()));
		
		Map<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("userName", activity.getUser2().getUsername());
		loginParams.put("password", activity.getUser2().getPassword());
		loginParams.put("api_version",activity.getString(R.string.api_version));
		
		HttpResponse2 loginResponse = activity.helper.post(activity.getString(R.string.as) + "/api/app!login.do", loginParams);
		if (!activity.handleResult(loginResponse)) {
			
			activity.cache.put("appAuth", loginResponse.getContent());
			Map<String, Object> dataMap = (Map<String, Object>) JsonUtils.parse(loginResponse.getContent(), Map.class, "appAuth");
			dataMap.put("bookId", activity.getBook().getDataId());
			activity.cache.put("appAuth",  JsonUtils.toXml(dataMap, "appAuth"));
			
			Integer oldVoucherId = exchange.getExchangeId();
			exchange.setExchangeId(exchange.getDataId());
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(exchange, "exchange");
			activity.cache.put("exchange", xml);
			HttpResponse2 httpResponse2 = activity.helper.post(activity.serverUrl + "/api/app!updateExchange.do", activity.cache);
			if (!activity.handleResult(httpResponse2)) {
				activity.cache.remove("exchange");
				// The reply is read from its dataMap element. updateTime and ver arrive as strings
				// and are parsed before the local save.
				Map<String, String> dataMap2 = (Map<String, String>) JsonUtils.parse(httpResponse2.getContent(), Map.class, "dataMap");
				exchange.setExchangeId(oldVoucherId);
		   		exchange.setUpdateTime(DateUtil.parseAutoDate((String) dataMap2.get("updateTime")));
		   		exchange.setVer(Integer.parseInt((String) dataMap2.get("ver")));
		   		activity.exchangeStore.update2(exchange);
				activity.exchangeStore.closeDb();
				
				Message message = activity.handler.obtainMessage(2);
				activity.handler.sendMessage(message);
			}
		}
	}
}
