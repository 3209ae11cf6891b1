/*
 * Repeats the server login on a background thread for a locally matched user. It posts
 * currentUser's name, stored password and API version to the login action, then saves the response
 * data as app auth whatever the result code. It reads currentUser only when run, so currentUser
 * must be set before start.
 */
package com.cyvimex.activity.login;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

class LoginThread extends Thread{
	final LoginActivity activity;
	LoginThread(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		Logger.log("alice","LoginActivity LoginThread loin in background thread!");
		Map params = new HashMap();
		params.put("userName", activity.currentUser.getUsername());
		params.put("password", activity.currentUser.getPassword());
		params.put("api_version", activity.getString(R.string.api_version));
		HttpResponse2 response = activity.httpClient.post(activity.apiUrl+"/api/app!login.do",params);
		Logger.log("alice","LoginActivity LoginThread "+response.getCode()+";"+response.getMessage());
		PreferenceStore.getInstance(activity.context).setAppAuth(response.getData());
	}
}
