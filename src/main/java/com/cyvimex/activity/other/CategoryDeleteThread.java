/*
 * Deletes a category on the server, then marks it deleted in the local database. It logs in with
 * the user's credentials and stores the returned auth data in the activity's shared cache, with
 * the current book id added. It then posts the subject keyed by its server data id. On success it
 * restores the local id, saves the server's new version through subjectDao and sends message 3 to
 * the activity's handler.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Subject;

import java.util.HashMap;
import java.util.Map;

//提交分类删除
class CategoryDeleteThread extends Thread{
	final CategorysActivity activity;
	private Subject subject;
	public CategoryDeleteThread(CategorysActivity activity, Subject subject) {
		this.activity = activity;
		this.subject = subject;
	}
	
	@Override
	public void run() {
		super.run();
		//登录参数
		Map<String, String> vouchers = new HashMap<String, String>();
		vouchers.put("userName", activity.getUser2().getUsername());
		vouchers.put("password", activity.getUser2().getPassword());
		vouchers.put("api_version", activity.getString(R.string.api_version));
		//用戶登录
		HttpResponse2 response = activity.helper.post(activity.getString(R.string.as)+"/api/app!login.do", vouchers);
		// A true result from handleResult ends the thread with nothing posted or saved.
		if(!activity.handleResult(response)){
			//授权数据放入请求中
			activity.cache.put("appAuth", response.getDoc());
			//將授權數據轉換成java
			Map<String,Object> javaObj = (Map<String, Object>) JsonUtils.parse(response.getDoc(), Map.class, "appAuth");
			javaObj.put("bookId", activity.getBook().getDataId());
			//重新生成授权数据
			activity.cache.put("appAuth", JsonUtils.toXml(javaObj, "appAuth"));
			//与服务器通信时用DataId作为主键
			this.subject.setDeleted("1");
			int localSubjectId = this.subject.getSubjectId();
			// The server matches the category by its data id; localSubjectId keeps the local key
			// for the later update.
			this.subject.setSubjectId(this.subject.getDataId());
			//生成xml，传递给服务器
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(this.subject, "subject");
			activity.cache.put("subject", xml);
			//提交给服务端
			response = activity.helper.post(activity.serverUrl+"/api/app!updateCategory.do", activity.cache);
			// Removed whatever the response, so the subject XML is not left in the shared cache.
			activity.cache.remove("subject");
			if(activity.handleResult(response)){
				return;
			}
			//获取新的版本号
			Integer ver = (Integer) JsonUtils.parse(response.getDoc(), Integer.class, "ver");
			//重置为本地主键
			this.subject.setSubjectId(localSubjectId);
			//修改本地数据库
			this.subject.setVer(ver);
			activity.subjectDao.update2(this.subject);
			activity.subjectDao.closeDb();
			//通知界面更新
			Message msg = activity.messageHandler.obtainMessage(3);
			activity.messageHandler.sendMessage(msg);
		}
	}
	
}
