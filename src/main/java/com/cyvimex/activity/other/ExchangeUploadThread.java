/*
 * Background job that saves a new exchange rate from SettingExchangeActivity, first on the server
 * and then locally. It logs in with the stored user credentials and rewrites the cached appAuth so
 * it carries the current book's id. It then posts the exchange as XML together with the rest of
 * the cache. On success it stores the server-assigned id and update time in exchangeStore and
 * sends message 1 to the activity's handler. Each step goes ahead only when activity.handleResult
 * returns false for the response.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Exchange;

import java.util.HashMap;
import java.util.Map;

class ExchangeUploadThread extends Thread {
	final SettingExchangeActivity activity;

	public ExchangeUploadThread(SettingExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();

		// 添加汇率， 包括 账本，币种，汇率，创建时间，版本, exchangeId
		final Exchange e = new Exchange();
		// Non-numeric rate text makes parseDouble throw NumberFormatException, which ends the
		// thread before any request is sent.
		e.setRate(Double.parseDouble(activity.rateEdit.getText().toString()
				.trim()));
		e.setCurrencyId(activity.currencyId);
		e.setBookId(activity.getBookId3());
		e.setTenantId(activity.getTenantId2());
		e.setUpdateTime(DateUtil.parseDate(
				activity.dateText.getText().toString(), "yyyy-MM-dd"));
		e.setVer(0);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("userName", activity.getUser2().getUsername());
		map2.put("password", activity.getUser2().getPassword());
		map2.put("api_version", activity.getString(R.string.api_version));

		HttpResponse2 loginResult = activity.helper.post(
				activity.getString(R.string.as)
						+ "/api/app!login.do", map2);
		if (!activity.handleResult(loginResult)) {
			// The raw login reply is cached first, then replaced by the same appAuth map with
			// bookId added, so the following post carries the book.
			activity.cache.put("appAuth", loginResult.getContent());

			final Map appAuthMap = (Map) JsonUtils.parse(loginResult.getContent(),
					Map.class, "appAuth");
			appAuthMap.put("bookId", activity
					.getBook().getDataId());
			activity.cache.put("appAuth", JsonUtils
					.toXml(appAuthMap, "appAuth"));

			String xmlExchange = JsonUtils.toXml(
					e, "exchange");
			xmlExchange = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
					+ xmlExchange;
			Logger.log("exchangeXML:",xmlExchange);
			activity.cache.put("exchange", xmlExchange);

			final HttpResponse2 logResult = activity.helper
					.post(activity.serverUrl
									+ "/api/app!addExchange.do", activity.cache);
			if (!activity.handleResult(logResult)) {
				// The exchange entry is dropped from the shared cache so that later posts made
				// with activity.cache do not resend it.
				activity.cache.remove("exchange");

				Map dataMap = (Map) JsonUtils.parse(logResult.getContent(),
						Map.class, "dataMap");
				final String dataId = (String) dataMap
						.get("dataId");
				// Without a dataId the rate is not stored locally, though message 1 is still sent.
				if (dataId != null) {
					e.setDataId(Integer.parseInt(dataId));
					e.setExchangeId(Integer.parseInt(dataId));
					final String updateTime = (String) dataMap
							.get("updateTime");
					e.setUpdateTime(DateUtil.parseAutoDate(updateTime));

					activity.exchangeStore.insert(e);
					activity.exchangeStore.closeDb();
				}

				Message message = activity.handler.obtainMessage(1);
				activity.handler.sendMessage(message);
			}
		}
	}
}
