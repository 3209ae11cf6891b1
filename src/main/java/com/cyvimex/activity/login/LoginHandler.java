/*
 * Turns messages from the login workers into screen actions on the handler's thread, keyed by
 * msg.what. 0 finishes a successful login, and 1 opens PickBook for the user's books. 3 passes a
 * partner user string to extUserLogin, and 9 reports a failure.
 */
package com.cyvimex.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.activity.global.PickBook;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;

import java.util.ArrayList;

class LoginHandler extends Handler {
	final LoginActivity activity;
	LoginHandler(LoginActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.log("marlo", "LoginActivity handleMessage msg.what="+msg.what);
		switch (msg.what) {
		case 0:
			activity.saveLoginState();
			activity.showShortToast("登录成功!");
			activity.dismissProgress(); //取消进度条
			activity.goHome();
			break;
		case 1:
			Intent intent = activity.getIntent();
			// The list comes from the local dataStore for currentUser, and the sync thread stays
			// blocked on bookLock while PickBook runs.
			activity.bookList = (ArrayList) activity.dataStore.getBooksOfUser(activity.currentUser);
			intent.putExtra("bookList", activity.bookList);
			intent.setClass(activity.context, PickBook.class);
			activity.startActivityForResult(intent, 1);
			break;
		case 3:
			String jsonStr = (String) msg.obj;
			activity.extUserLogin(jsonStr);
			break;
		//登录失败
		case 9:
			// The sender must put an HttpResponse2 under the key response; a null or empty message
			// falls back to a generic failure toast.
			HttpResponse2 returnValue =(HttpResponse2)msg.getData().get("response");
			String errorMsg=returnValue.getMessage();
			if(errorMsg==null||"".equals(errorMsg)){
				activity.showShortToast("登录失败!");
			}else{
				activity.showShortToast(errorMsg);
			}
			activity.dismissProgress();
			break;
		default:
			break;
		}
	}
}
