/*
 * Background thread that asks the server for the latest app version and posts the parsed result to
 * the activity's handler as message 1 with a "versionMap" extra. It adds the platform to the
 * activity's shared cache map, posts that map through the activity's sessionHolder, and parses the
 * reply's "version" object as a Map. Any exception is printed and the thread ends without posting,
 * so no update prompt appears.
 */
package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 检查版本
 * 
 */
class VersionCheckThread extends Thread {
	final LadyMainActivity activity;
	
	public VersionCheckThread(LadyMainActivity activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	public void run() {

		HttpHelper httpHelper = new HttpHelper();
		activity.cache.put("platform", activity.getString(R.string.platform));
		try {
			HttpResponse2 newsResp = activity.sessionHolder.post(activity.serverUrl + "/api/app!getVersion.do", activity.cache);
			
			Map map = new HashMap();
			map.put("version", Map.class);
			Map versionMap = (Map) JsonUtils.parse(newsResp.getDoc(), map);
			Logger.log("devlog","VersionThread run() newsResp.getDoc()=" + newsResp.getDoc());
			
			// obtainMessage takes a Message from the pool, and the map is stored as Serializable
			// so it fits in the Bundle.
			Message message = activity.handler.obtainMessage();
			message.what = 1;
			Bundle data = new Bundle();
			data.putSerializable("versionMap", (Serializable)versionMap);
			message.setData(data);
			
			activity.handler.sendMessage(message); 
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		super.run();
	}
}
