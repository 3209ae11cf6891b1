/*
 * QQAuthReceiver creates this callback. On success it reads the open id from the result and passes
 * the access token, the QQ app id and that open id to a further tauth call with a QqLoginListener;
 * the two-argument error callback does nothing.
 */
package com.cyvimex.activity.login;

import android.content.Context;

import com.cyvimex.R;

class QQAuthListener implements com.tencent.tauth.a.g{
	private final Context context;
	private final String accessToken;
	final QQAuthReceiver receiver;
	QQAuthListener(QQAuthReceiver receiver,String accessToken,Context ctx){
		this.receiver = receiver;
		this.accessToken = accessToken;
		this.context = ctx;
	}
	@Override
	public void a(int errCode, String msg) {
		
	}

	@Override
	public void a(Object obj) {
		com.tencent.tauth.b.b bundle  = (com.tencent.tauth.b.b)obj;
		String openId = bundle.a();

		com.tencent.tauth.a_2.a(
				accessToken,
				context.getString(R.string.qq_app_id),
				openId,
				new QqLoginListener(this,openId,context));

	}

}
