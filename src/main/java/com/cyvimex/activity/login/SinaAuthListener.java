/*
 * Handles the Sina Weibo authorization callbacks. The cancel, error and failure callbacks each
 * show a toast, and the Bundle callback uses the returned token and expiry to look up the account.
 * It fetches the uid, then the profile, maps the profile into an extUser map, serializes it as XML
 * and sends it to the shared handler as message 3.
 */
package com.cyvimex.activity.login;

import a.a.a.a.o;
import a.a.a.a.p;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyvimex.R;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaAuthListener implements p{
	private Context context = null;
	private Handler handler = null;
	public SinaAuthListener(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void a() {
		Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(a.a.a.a.c e) {
		Toast.makeText(context, "授权错误", Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(a.a.a.a.d e) {
		Toast.makeText(context, "授权失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(Bundle values) {
		String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        // 根据token和expires_in构造访问令牌
        a.a.a.a.g accessToken = new a.a.a.a.g(token, context.getString(R.string.sina_weibo_consumer_secret));
        accessToken.a(expires_in);

        o weibo = o.a();
        weibo.a(accessToken);
        String var = "";
        String url = o.d() + "users/show.json";
        String uidUrl = o.d() + "account/get_uid.json";
        a.a.a.a.a_2 params = new a.a.a.a.a_2();
        params.a("source", o.b());
        try {
        	// The uid request must come first: its uid is added to params, which the profile
        	// request then reuses along with the source already set.
        	var = weibo.a(context, uidUrl, params, "GET", accessToken);
        	JSONObject uidData = new JSONObject(var);
        	params.a("uid", uidData.getString("uid"));
			var = weibo.a(context, url, params, "GET", accessToken);
			JSONObject jsonObj = new JSONObject(var);
			Map extUser = new HashMap();
			extUser.put("openId", jsonObj.get("id"));
			extUser.put("userName", jsonObj.get("screen_name"));
			extUser.put("pic", jsonObj.get("profile_image_url"));
			// Gender maps "m" to "0", "f" to "1" and anything else to null. A missing field makes
			// get or getString throw JSONException, which leads to the error toast.
			String gender = jsonObj.getString("gender");
			if("m".equals(gender)){
				gender="0";
			}else if("f".equals(gender)){
				gender="1";
			}else{
				gender= null;
			}
			extUser.put("gender", gender);
			extUser.put("partnerId", DictConstants.CODE_ONE);
			extUser.put("address", jsonObj.get("location"));
			extUser.put("source", context.getString(R.string.source));
			extUser.put("platform", context.getString(R.string.platform));
					
			// The message is sent only if both requests and every field read succeed; a caught
			// exception shows a toast and sends nothing.
			String param = JsonUtils.toXml(extUser, "extUser");
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.obj = param;
			handler.sendMessage(msg);
			Logger.log("carol", "新浪微博信息："+var);
		} catch (a.a.a.a.c e) {
			e.printStackTrace();
			Toast.makeText(context, "授权错误", Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "授权错误", Toast.LENGTH_LONG).show();
		}
	}

}
