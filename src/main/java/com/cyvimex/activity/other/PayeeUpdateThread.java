/*
 * Saves edits to a payee on the server from a background thread. Name, email, mobile, IM, remark
 * and group code are copied from the activity's fields into the Payee. A login then supplies the
 * appAuth entry, extended with the book's dataId, in the activity's groupNames map. On success,
 * the returned ver and the original local id are written back through payeeDao. Message 2 is then
 * sent on the message obtained in the constructor.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Payee;

import java.util.HashMap;
import java.util.Map;

class PayeeUpdateThread extends Thread {

	final SettingPayeesActivity activity;
	Payee payee = null;
	Message message;
	
	public PayeeUpdateThread(SettingPayeesActivity activity, Payee payee) {
		this.activity = activity;
		// The Message is obtained when the thread is created, before run, and used for the single
		// success notification.
		message = activity.messageHandler.obtainMessage();
		this.payee = payee;
	}

	@Override
	public void run() {
		super.run();
		//当登陆账号成功后，处理返回结果，与服务器同步数据
		
		int oldPayeeId = payee.getPayeeId();
		// The request carries dataId as its id. oldPayeeId is restored as soon as the request is
		// built.
		payee.setPayeeName(activity.nameEdit.getText().toString().trim());
		payee.setEmail(activity.emailEdit.getText().toString().trim());
		payee.setMobile(activity.mobileEdit.getText().toString().trim());
		payee.setIm(activity.imEdit.getText().toString().trim());
		payee.setRemark(activity.remarkEdit.getText().toString().trim());
		payee.setGroupCode(String.valueOf(activity.groupCode));
			
		Map<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("userName", activity.getUser2().getUsername());
		loginParams.put("password", activity.getUser2().getPassword());
		loginParams.put("api_version", activity.getString(R.string.api_version));
		
		HttpResponse2 loginResponse = activity.preferences.post(activity.getString(R.string.as) + "/api/app!login.do", loginParams);
		if (!activity.handleResult(loginResponse)) {
			
			activity.groupNames.put("appAuth", loginResponse.getContent());
			Map<String, Object> dataMap2 = (Map<String, Object>) JsonUtils.parse(loginResponse.getContent(), Map.class, "appAuth");
			dataMap2.put("bookId", activity.getBook().getDataId());
			activity.groupNames.put("appAuth",  JsonUtils.toXml(dataMap2, "appAuth"));
			
			payee.setPayeeId(payee.getDataId());
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(payee, "payee");
			payee.setPayeeId(oldPayeeId);
			activity.groupNames.put("payee", xml);
			HttpResponse2 httpResponse2 = activity.preferences.post(activity.serverUrl + "/api/app!updatePayee.do", activity.groupNames);
			// The payee entry is removed right after the post, whether or not it succeeded, so the
			// shared map does not keep it.
			activity.groupNames.remove("payee");
			if (!activity.handleResult(httpResponse2)) {
				// Unlike the other update replies handled here, the version is read directly as an
				// Integer from the ver element.
				Integer ver = (Integer) JsonUtils.parse(httpResponse2.getContent(), Integer.class, "ver");
				payee.setVer(ver);
				payee.setPayeeId(oldPayeeId);
				activity.payeeDao.update2(payee);
				activity.payeeDao.closeDb();
				
				message.what = 2;
				activity.messageHandler.sendMessage(message);
				
			}
		}
	}
}
