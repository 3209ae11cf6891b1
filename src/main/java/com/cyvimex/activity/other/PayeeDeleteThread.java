/*
 * Deletes a payee on the server from a background thread, then records the deletion locally. run
 * logs in, adds the book's dataId to the login reply, and keeps it in the activity's shared
 * groupNames map under appAuth. It then posts the payee under its server dataId with deleted set
 * to "1". Only when both replies pass handleResult does it store the new ver and send message 3.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Payee;

import java.util.HashMap;
import java.util.Map;

class PayeeDeleteThread extends Thread {

    final SettingPayeesActivity activity;
    Message message;
    Payee payee;

    public PayeeDeleteThread(SettingPayeesActivity settingpayeesactivity, Payee payee1) {
        activity = settingpayeesactivity;
        payee = null;
        // The message is taken from the handler here, at construction, but it is sent only after
        // both requests succeed.
        message = activity.messageHandler.obtainMessage();
        payee = payee1;
    }

    @Override
    public void run() {
        super.run();
        // Log in first; the returned auth data is sent along with the update request
        Map s = new HashMap();
        s.put("userName", activity.getUser2().getUsername());
        s.put("password", activity.getUser2().getPassword());
        s.put("api_version", activity.getString(R.string.api_version));
        HttpResponse2 httpresponse22 = activity.preferences.post(activity.getString(R.string.as) + "/api/app!login.do", s);
        if (activity.handleResult(httpresponse22)) {
            return;
        }
        activity.groupNames.put("appAuth", httpresponse22.getBody());
        // The raw reply stored just above is replaced by this map, re-serialized with the book's
        // dataId added.
        Map map = (Map) JsonUtils.parse(httpresponse22.getBody(), Map.class, "appAuth");
        map.put("bookId", activity.getBook().getDataId());
        activity.groupNames.put("appAuth", JsonUtils.toXml(map, "appAuth"));
        // The local id is restored only after success; if either request fails, the payee keeps
        // dataId as its id and stays marked deleted.
        int i = payee.getPayeeId();
        payee.setPayeeId(payee.getDataId());
        payee.setDeleted("1");
        payee.setPayeeId(payee.getDataId());
        String s1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(payee, "payee");
        activity.groupNames.put("payee", s1);
        HttpResponse2 httpresponse = activity.preferences.post(activity.serverUrl + "/api/app!updatePayee.do", activity.groupNames);
        // Removed right after posting so the shared map does not carry this payee into a later
        // request.
        activity.groupNames.remove("payee");
        if (activity.handleResult(httpresponse)) {
            return;
        }
        Integer integer = (Integer) JsonUtils.parse(httpresponse.getBody(), Integer.class, "ver");
        payee.setVer(integer);
        payee.setPayeeId(i);
        activity.payeeDao.update2(payee);
        activity.payeeDao.closeDb();
        message.what = 3;
        activity.messageHandler.sendMessage(message);
        return;
    }
}
