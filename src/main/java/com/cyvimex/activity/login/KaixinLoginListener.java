package com.cyvimex.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyvimex.R;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the same extUser JSON as the Renren and QQ listeners and sends it as what=3 to the login
 * handler.
 */
public class KaixinLoginListener implements com.a.a.a.a_2 {

	private Context context = null;
	private Handler handler = null;
	public KaixinLoginListener(Context context,
			Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	/**
	 * 取消登录
	 */
	@Override
	public void a() {
		Toast.makeText(context, "取消登录", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 授权成功，获取个人信息后登录
	 */
	@Override
	public void a(Bundle values) {
		com.a.a.a_2 store = com.a.a.a_2.a();
		// 得到个人信息
		try {
			String rst = store.a(context, "/users/me.json", null,
					"GET");
			Logger.log("tevin", "开心信息：" + rst);
			// The reply must be a JSON object holding uid, name, logo50 and gender; a missing key
			// throws JSONException, and no what=3 message is sent.
			JSONObject obj = new JSONObject(rst);
			Map<String, Object> rm = new HashMap<String, Object>();
			rm.put("openId", obj.get("uid"));
			rm.put("userName", obj.get("name"));
			rm.put("pic", obj.get("logo50"));
			rm.put("gender", obj.get("gender"));
			// CODE_THREE marks Kaixin as the partner.
			rm.put("partnerId", DictConstants.CODE_THREE);
			rm.put("source",
					context.getString(R.string.source));
			rm.put("platform",
					context.getString(R.string.platform));
			String extUser = JsonUtils.toXml(rm, "extUser");
			Message msgKK = handler.obtainMessage();
			msgKK.what = 3;
			msgKK.obj = extUser;
			handler.sendMessage(msgKK);

		} catch (IOException | JSONException e) {
			// On any failure here the handler gets no message, so login does not continue: the
			// user is told, as the Renren listener does.
			e.printStackTrace();
			Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 授权异常
	 */
	@Override
	public void a(com.a.a.b.a_2 e) {
		Toast.makeText(context, "授权失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void b(Bundle session) {
		Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
	}
}
