/*
 * Handles Renren login callbacks. The cancel and error paths only show a toast. a(Bundle) queries
 * the Renren client, maps the reply into an extUser string and posts it with what=3 to the handler
 * given at construction.
 */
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
import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.view.m;

import java.util.HashMap;
import java.util.Map;

public class RenrenLoginListener implements m {

	private Context context = null;
	private Renren renren = null;
	private Handler handler = null;
	public RenrenLoginListener(Context context, Renren renren,
			Handler handler){
		this.context = context;
		this.renren = renren;
		this.handler = handler;
	}
	@Override
	public void a() {
		Toast.makeText(context, "取消登录", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(com.renren.api.connect.android.b.c renrenAuthError) {
	        Toast.makeText(context, "授权失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(Bundle values) {
	        com.renren.api.connect.android.a.g response = null;
	        com.renren.api.connect.android.a.c request = new com.renren.api.connect.android.a.c(null);
	        com.renren.api.connect.android.a.b client = new com.renren.api.connect.android.a.b(this.renren);
	        // Any Throwable from the request is caught and only printed, which leaves response
	        // null. The check below then shows a failure toast and sends no message.
	        try {
	            response = client.a(request);
	        } catch (com.renren.api.connect.android.b.a_2 e) {
	            e.printStackTrace();
	        }catch(Throwable e){
	        	e.printStackTrace();
	        }
	        if (response == null) {
	        	Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
	        	return;
	        }
	     com.renren.api.connect.android.a.d rst = new com.renren.api.connect.android.a.d();
	     // Only the element at index 0 of response.a() is read. That call runs outside the try, so
	     // it must return at least one element.
	     rst=(com.renren.api.connect.android.a.d)response.a().get(0);
	     Logger.log("tevin", "人人个人信息："+rst.toString());
		Map<String, Object> rm = new HashMap<String, Object>();
		rm.put("openId", rst.a());
		rm.put("userName", rst.b());
		rm.put("pic", rst.d());
		rm.put("gender", rst.c());
		// partnerId CODE_TWO identifies this listener's partner; QQ uses CODE_ZERO and Kaixin
		// CODE_THREE.
		rm.put("partnerId", DictConstants.CODE_TWO);
		rm.put("source", context.getString(R.string.source));
		rm.put("platform", context.getString(R.string.platform));
		String extUser = JsonUtils.toXml(rm, "extUser");
		Message msgKK = handler.obtainMessage();
		msgKK.what = 3;
		msgKK.obj = extUser;
		handler.sendMessage(msgKK);

	}

	@Override
	public void b(Bundle arg0) {
		Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
	}

}
