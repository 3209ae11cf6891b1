/*
 * Marks a decoration category as deleted on the server from a background thread, after first
 * logging in. The login reply becomes the appAuth entry in the activity's shared params map, with
 * the current book's dataId added. The server's returned version is then saved locally and message
 * 1 goes to the handler. Message 9 is sent when the reply has no decoCate element. When
 * handleResponse returns true, the thread stops without posting a message itself.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.DecoCate;

import java.util.HashMap;
import java.util.Map;

class DecoCateDeleteThread extends Thread {

	final DecoCategorysActivity activity;
	DecoCate decoCate = null;
	
	public DecoCateDeleteThread(DecoCategorysActivity activity, DecoCate decoCate) {
		this.activity = activity;
		this.decoCate = decoCate;
	}
	
	@Override
	public void run() {
		super.run();
		Map<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("userName", AppCache.getInstance(activity.context).getUser().getUsername());
		loginParams.put("password", AppCache.getInstance(activity.context).getUser().getPassword());
		loginParams.put("api_version", activity.getString(R.string.api_version));
		HttpResponse2 loginResponse = activity.httpClient.post(activity.context.getString(R.string.as) + "/api/app!login.do", loginParams);
		
		if (!activity.handleResponse(loginResponse)) {
	
			activity.params.put("appAuth", loginResponse.getContent());
			Map<String, Object> dataMap = (Map<String, Object>) JsonUtils.parse(loginResponse.getContent(), Map.class, "appAuth");
			dataMap.put("bookId", AppCache.getInstance(activity.context).getBook2().getDataId());
			// The raw login XML stored just above is replaced by the re-serialized map that also
			// carries bookId.
			activity.params.put("appAuth",  JsonUtils.toXml(dataMap, "appAuth"));
			
			int oldCateId = decoCate.getDecoCateId();
			// The request identifies the category by dataId, so the local id is kept in oldCateId
			// and restored before the local update.
			decoCate.setDecoCateId(decoCate.getDataId());
			decoCate.setDeleted("1");
			
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(decoCate, "decoCate");
			activity.params.put("decoCate", xml);
			HttpResponse2 httpResponse2 = activity.httpClient.post(activity.serverUrl + "/api/app!updateDecoCate.do", activity.params);
			if (!activity.handleResponse(httpResponse2)) {
				// Removing the payload stops later requests that reuse the shared params map from
				// carrying this category.
				activity.params.remove("decoCate");
				Map<String, String> returnMap2 = (Map<String, String>) JsonUtils.parse(httpResponse2.getContent(), Map.class, "decoCate");
				Logger.d("synclog", "D_CategorysActivity DeleteThread returnMap:" + returnMap2);
				
				Message message = null;
				if (returnMap2 != null) {
					// The ver string from the reply is parsed into the local copy, so the stored
					// version matches the server's.
					decoCate.setVer(Integer.valueOf(returnMap2.get("ver")));
					decoCate.setDecoCateId(oldCateId);
					DecoCategorysActivity.dbHelper.update2(decoCate);
					DecoCategorysActivity.dbHelper.closeDb();
					message = activity.handler.obtainMessage(1);
					activity.handler.sendMessage(message);
				} else {
					message = activity.handler.obtainMessage(9);
					activity.handler.sendMessage(message);
				}
			}
		}
	}
}
