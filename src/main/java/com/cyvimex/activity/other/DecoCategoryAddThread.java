/*
 * Background job that creates one decoration category. It builds a DecoCate from the form, logs in
 * and sends the category as XML with an auth document scoped to the current book. On success it
 * stores the category locally with the server's dataId and version and sends the new local id to
 * messageHandler as message 1; an empty reply sends message 9. If handleResult returns true for
 * either request, nothing is sent.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.DecoCate;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//保存装饰分类并提交到服务器
class DecoCategoryAddThread extends Thread{

	public DecoCategoryAddThread(DecoCategoryAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		//生成DecoCate对象
		DecoCate newCate = new DecoCate();
		newCate.setCateName(this.activity.nameEdit.getText().toString().trim());
		newCate.setBookId(this.activity.getBookId3());
		newCate.setTenantId(this.activity.getTenantId2());
		// New categories start not deleted, not updated and at version 0; the server reply
		// replaces the version below.
		newCate.setDeleted("0");
		newCate.setUpdated("0");
		newCate.setVer(0);
		newCate.setCreateTime(new Date());
		// The group is the subtitle set by the parent picker, the 1-based wheel position as text.
		newCate.setCateGroup(this.activity.groupSelector.getSubtitle());
		
		//登录参数
		Map<String, String> vouchers = new HashMap<String, String>();
		vouchers.put("userName", this.activity.getUser2().getUsername());
		vouchers.put("password", this.activity.getUser2().getPassword());
		vouchers.put("api_version", this.activity.getString(R.string.api_version));
		//用戶登录
		HttpResponse2 response = this.activity.helper.post(this.activity.getString(R.string.as)+"/api/app!login.do", vouchers);
		if(!this.activity.handleResult(response)){
			//授权数据放入请求中
			this.activity.groupMap.put("appAuth", response.getDoc());
			//将授权数据转入Map
			Map<String,Object> javaObj = (Map<String, Object>) JsonUtils.parse(response.getDoc(), Map.class, "appAuth");
			javaObj.put("bookId", this.activity.getBook().getDataId());
			//重新生成授权数据
			this.activity.groupMap.put("appAuth", JsonUtils.toXml(javaObj, "appAuth"));
			//生成xml，传递给服务器
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(newCate, "decoCate");
			Logger.log("lee", "D_CategoryAddActivity AddThread xml="+xml);
			this.activity.groupMap.put("decoCate", xml);
			
			//请求
			response = this.activity.helper.post(this.activity.serverUrl+"/api/app!updateDecoCate.do", this.activity.groupMap);
			// Removed right after the request, so groupMap does not carry this category into later
			// calls.
			this.activity.groupMap.remove("decoCate");
			if(!this.activity.handleResult(response)){
				//获取服务端返回的dataId和版本号
				Map<String,String> dataCate = (Map<String,String>) JsonUtils.parse(response.getDoc(), Map.class, "decoCate");
				Logger.log("lee", "D_CategoryAddActivity AddThread returnMap="+dataCate);
				if(dataCate != null){
					// Both dataId and ver must come back as integer strings; Integer.valueOf
					// throws on null or non-numeric text.
					newCate.setDataId(Integer.valueOf(dataCate.get("dataId")));
					newCate.setVer(Integer.valueOf(dataCate.get("ver")));
					//保存到本地数据库
					Integer idNum =  this.activity.subjectDao.insert(newCate); 
					//通知界面刷新
					Message msg = this.activity.messageHandler.obtainMessage(1);
					// The Integer returned by insert is passed on as the local id.
					msg.obj = idNum;
					this.activity.messageHandler.sendMessage(msg);
				}else{//返回数据为空，保存信息失败
					//通知界面刷新
					Message msg = this.activity.messageHandler.obtainMessage(9);
					// Sent without a data bundle, so the handler shows no error text in this case.
					this.activity.messageHandler.sendMessage(msg);
				}
			}
		}
	}
	
	final DecoCategoryAddActivity activity;
}
