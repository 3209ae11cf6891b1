/*
 * Handles two callbacks. A failure shows a toast. A user info object is turned into an extUser
 * string and posted with what=3 to host.receiver.handler, which passes it on to extUserLogin.
 */
package com.cyvimex.activity.login;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.cyvimex.R;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听qq反馈的信息
 */
class QqLoginListener implements com.tencent.tauth.a.g {
	final QQAuthListener host;
	private final String openId;
	private final Context context;
	QqLoginListener(QQAuthListener host,String openId,Context context) {
		this.host=host;
		this.openId=openId;
		this.context=context;
	}

	@Override
	public void a(int code, String error) {
		Toast.makeText(context, "授权失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(Object o) {

		// The object must be a com.tencent.tauth.b.a_2, or the cast throws ClassCastException;
		// openId comes from the constructor, not from this object.
		com.tencent.tauth.b.a_2 userInfo = (com.tencent.tauth.b.a_2) o;
		Logger.log("tevin", "qq个人信息：" + userInfo);
		Map<String, Object> rm = new HashMap<String, Object>();
		rm.put("openId", openId);
		rm.put("userName", userInfo.a());
		rm.put("pic", userInfo.b());
		// Unlike the Renren and Kaixin listeners, no gender is sent, and partnerId is CODE_ZERO.
		rm.put("partnerId", DictConstants.CODE_ZERO);
		rm.put("source",
				context.getString(R.string.source));
		rm.put("platform",
				context.getString(R.string.platform));
		String extUser = JsonUtils.toXml(rm, "extUser");
		// Posts through host.receiver.handler; what=3 hands the JSON to extUserLogin like the
		// other partner listeners.
		Message msgKK = host.receiver.handler.obtainMessage();
		msgKK.what = 3;
		msgKK.obj = extUser;
		host.receiver.handler.sendMessage(msgKK);

	}
}
