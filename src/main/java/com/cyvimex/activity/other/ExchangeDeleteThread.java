/*
 * Deletes an exchange rate on the server and then locally, away from the UI thread. It logs in
 * with the current user's name and password, stores the auth reply with the book id added in the
 * activity's shared cache, and posts the exchange as XML. Only when the server flag is 1 does it
 * remove the local row and send message 3 to the activity's handler. Whenever handleResult returns
 * true for a response, the run stops and nothing is deleted locally.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Exchange;

import java.util.HashMap;
import java.util.Map;

class ExchangeDeleteThread extends Thread {
    final SettingExchangeActivity activity;

    private Exchange exchange;

    public ExchangeDeleteThread(final SettingExchangeActivity activity,
            final Exchange exchange) {
        super();
        this.activity = activity;
        this.exchange = exchange;
    }

    @Override
    public void run() {
        super.run();
        final Map loginParams = new HashMap();
        loginParams.put("userName", this.activity.getUser2().getUsername());
        loginParams.put("password", this.activity.getUser2().getPassword());
        loginParams.put("api_version",
                this.activity.getString(R.string.api_version));
        final HttpResponse2 loginResponse = this.activity.helper.post(this.activity
                .getString(R.string.as) + "/api/app!login.do", loginParams);
        if (this.activity.handleResult(loginResponse)) {
            return;
        }
        // The cache map is the request body of the delete call, so the auth entry must be in it
        // first.
        this.activity.cache.put("appAuth", loginResponse.getContent());
        final Map loginResultMap = (Map) JsonUtils.parse(loginResponse.getContent(), Map.class, "appAuth");
        loginResultMap.put("bookId", this.activity.getBook().getDataId());
        this.activity.cache.put("appAuth", JsonUtils.toXml(loginResultMap, "appAuth"));
        // The local exchange id is kept aside because the posted exchange carries the data id in
        // that field; it is restored before the local delete.
        final Integer exchangeId = this.exchange.getExchangeId();
        this.exchange.setExchangeId(this.exchange.getDataId());
        final StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append(JsonUtils.toXml(this.exchange, "exchange"));
        this.activity.cache.put("exchange", sb.toString());
        final HttpResponse2 delResponse = this.activity.helper.post(this.activity.serverUrl + "/api/app!delExchange.do",
                        this.activity.cache);
        if (this.activity.handleResult(delResponse)) {
            return;
        }
        // Drops the exchange entry so the shared cache does not carry it into later requests.
        this.activity.cache.remove("exchange");
        final Integer status = (Integer) JsonUtils.parse(delResponse.getContent(),
                Integer.class, "flag");
        if (status.intValue() == 1) {
            this.exchange.setExchangeId(exchangeId);
            this.activity.exchangeStore.delete2(this.exchange);
            this.activity.exchangeStore.closeDb();
            final Message msg = this.activity.handler.obtainMessage(3);
            this.activity.handler.sendMessage(msg);
        }
    }

}
