/*
 * Background job that saves a new payee from the form fields. After logging in, it puts an auth
 * document scoped to the current book into activity.groupNames and posts the payee as XML. A
 * returned dataId means a new server payee. Otherwise the reply carries an existing payee under
 * catPayee, which is inserted into or merged with the local table. The resulting local id is sent
 * to messageHandler as message 1, and if handleResult returns true for either request, the thread
 * ends without a message.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Payee;

import java.util.HashMap;
import java.util.Map;

//保存付款方
class PayeeSaveThread extends Thread{
	final SettingPayeesActivity activity;
	/**
	 * Obtained when the thread is constructed and sent once at the end of run.
	 */
	Message msg;
	public PayeeSaveThread(SettingPayeesActivity activity) {
		this.activity = activity;
		this.msg = activity.messageHandler.obtainMessage();
	}
	
	@Override
	public void run() {
		super.run();
		//生成付款方的名片对象
		Payee payee = new Payee();
		payee.setPayeeName(activity.nameEdit.getText().toString().trim());
		payee.setDeleted("0");
		payee.setBookId(activity.getBookId3());
		payee.setTenantId(activity.getTenantId2());
		payee.setVer(0);
		payee.setEmail(activity.emailEdit.getText().toString().trim());
		payee.setMobile(activity.mobileEdit.getText().toString().trim());
		payee.setIm(activity.imEdit.getText().toString().trim());
		payee.setRemark(activity.remarkEdit.getText().toString().trim());
		// groupCode is stored as its text form.
		payee.setGroupCode(activity.groupCode+"");
		payee.setFavorite("0");
		
		Map<String, String> vouchers = new HashMap<String, String>();
		vouchers.put("userName", activity.getUser2().getUsername());
		vouchers.put("password", activity.getUser2().getPassword());
		vouchers.put("api_version", activity.getString(R.string.api_version));
		//用戶登录
		HttpResponse2 response = activity.preferences.post(activity.getString(R.string.as)+"/api/app!login.do", vouchers);
		if(!activity.handleResult(response)){
			//授权数据放入请求中
			activity.groupNames.put("appAuth", response.getDoc());
			//將授權數據轉換成java
			activity.getBook();
			Map<String,Object> javaObj = (Map<String, Object>) JsonUtils.parse(response.getDoc(), Map.class, "appAuth");
			javaObj.put("bookId", activity.getBook().getDataId());
			//重新生成授权数据
			activity.groupNames.put("appAuth", JsonUtils.toXml(javaObj, "appAuth"));
			
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(payee, "payee");
			activity.groupNames.put("payee", xml);
			Logger.log("payeeXML:", xml);
			
			response = activity.preferences.post(activity.serverUrl+"/api/app!addPayee.do", activity.groupNames);
			// The payee entry is removed right after the request, so groupNames does not resend
			// it.
			activity.groupNames.remove("payee");
			if(activity.handleResult(response)){
				return;
			}
			//获取服务端返回的dataId
			Integer dataId = (Integer) JsonUtils.parse(response.getDoc(), Integer.class, "dataId");
			Logger.log("dataId:", dataId + "");

			Integer localId = null;
			if(dataId != null){
				// Clearing payeeId lets insert assign a local key, while the server id goes in
				// dataId.
				payee.setPayeeId(null);
				payee.setDataId(dataId);
				localId = activity.payeeDao.insert(payee);
				activity.payeeDao.closeDb();
			}else{
				//dataId为空时，使用服务端返回的已有付款方

				Payee tmpPayee = (Payee) JsonUtils.parse(response.getDoc(), Payee.class, "catPayee");
				// The server payee's payeeId is its server id, so it is matched against this
				// book's local rows by dataId and later copied into dataId.
				Payee localP = (Payee) activity.payeeDao.findByDataAndBook(tmpPayee.getPayeeId(),activity.getBookId3(), Payee.class);
				//如果本地不存在，则插入
				if(localP == null ){
					tmpPayee.setDataId(tmpPayee.getPayeeId());
					tmpPayee.setBookId(activity.getBookId3());
					tmpPayee.setTenantId(activity.getTenantId2());
					//重置为本地主鍵
					tmpPayee.setPayeeId(null);
					tmpPayee.setFavorite("0");
					
					//插入
					localId = activity.payeeDao.insert(tmpPayee);
				}else{
					// An existing local row keeps its own key and favorite flag, while the other
					// fields take the server's values.
					tmpPayee.setDataId(tmpPayee.getPayeeId());
					tmpPayee.setBookId(activity.getBookId3());
					tmpPayee.setTenantId(activity.getTenantId2());
					//重置為本地主鍵
					tmpPayee.setPayeeId(localP.getPayeeId());
					tmpPayee.setFavorite(localP.getFavorite());
					activity.payeeDao.update2(tmpPayee);
					
					localId = tmpPayee.getPayeeId();
				}
				
				activity.payeeDao.closeDb();
			}

			// Both branches end here; obj is the local key of the inserted or updated payee.
			this.msg.what = 1;
			this.msg.obj = localId;
		    activity.messageHandler.sendMessage(this.msg);
			
		}
	}
	
}
