/*
 * Pushes edits of an existing debt account to the server and then to the local store. After
 * logging in and adding bookId to appAuth, it briefly replaces the local ids on the given Account
 * and Subject with their server dataIds and posts them to the update endpoint. On success it
 * restores the local ids, stores the returned version and updates both rows. It then creates,
 * updates or deletes the opening voucher according to amountText, closes the store and sends
 * message 2.
 */
package com.cyvimex.activity.account;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DebtAccountUpdateThread extends Thread {
	final DebtAccount owner;
	
	/**
	 * Both objects are changed in place, so the caller's references see the new values.
	 */
	Account account = null;
	Subject subject = null;
	
	public DebtAccountUpdateThread(DebtAccount owner, Account account, Subject subject){
		super();
		this.owner = owner;
		this.account = account;
		this.subject = subject;
	}
	
	public void run() {
		super.run();
		//登录
		Map<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("userName", AppCache.getInstance(owner.context).getUser().getUsername());
		loginParams.put("password", AppCache.getInstance(owner.context).getUser().getPassword());
		loginParams.put("api_version", owner.context.getString(R.string.api_version));
		HttpResponse2 response = owner.httpClient.post(owner.context.getString(R.string.as) + "/api/app!login.do", loginParams);
		if (owner.handleResponse(response)) {
			return;
		}
		owner.params.put("appAuth", response.getContent());
		Map<String, Object> authMap = (Map<String, Object>) JsonUtils.fromXml(response.getContent(), Map.class, "appAuth");
		authMap.put("bookId", AppCache.getInstance(owner.context).getBook2().getDataId());
		owner.params.put("appAuth", JsonUtils.toXml(authMap, "appAuth"));
		// The local keys are saved here because the next lines overwrite them with server ids for
		// the request.
		int temp = subject.getSubjectId();
		int temp1 = account.getAccountId();
		// The server identifies records by its own ids, so the id fields hold dataIds while the
		// XML is built.
		subject.setSubjectId(subject.getDataId());
		
		account.setAccountId(account.getDataId());
		account.setSubjectId(subject.getDataId());
		account.setCoSubjectId(owner.interestSubject.getDataId());
		
		subject.setSubjectName(owner.nameEdit.getText().toString().trim());
		subject.setRemark(owner.remarkEdit.getText().toString().trim());
		String startBalance = owner.amountText.getText().toString().trim();
		if (startBalance == null || startBalance.equals("")) {
			account.setCoAmount(0d);
		} else {
			account.setCoAmount(Double.valueOf(startBalance));
		}
		//创建xml
		Map<String, Class<?>> classXml = new HashMap<String, Class<?>>();
		classXml.put("subAcc", List.class);
		classXml.put("subject", Subject.class);
		classXml.put("account", Account.class);
		List<Object> subAccount = new ArrayList<Object>();
		subAccount.add(subject);
		subAccount.add(account);
		String accountXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
							+ JsonUtils.toXml(subAccount, classXml);
		Logger.log("applog", "CategoryAddActivity UpdateThread accountXml=" + accountXml);
		owner.params.put("subAcc", accountXml);
		response = owner.httpClient.post(owner.serverUrl + "/api/app!updateAccount.do", owner.params);
		owner.params.remove("subAcc");
		
		if (owner.handleResponse(response)) return;
		// The same returned version number is applied to both records.
		Integer ver = (Integer) JsonUtils.fromXml(response.getContent(), Integer.class, "ver");
		subject.setVer(ver);
		account.setVer(ver);
		
		// The local keys are restored before the local update; the subject's local id also serves
		// as the account's subject link.
		account.setAccountId(temp1);
		account.setSubjectId(temp);
		subject.setSubjectId(temp);
		// The interest link goes back from the server id that was sent to the local subject id.
		account.setCoSubjectId(owner.interestSubject.getSubjectId());
		
		owner.store.update2(account);
		owner.store.update2(subject);
		
		//生成对应的凭证,取余额变动subject
        Integer subjectId = owner.store.getVoucherIdBySubject(owner.account.getSubjectId());

        String newAmount = owner.amountText.getText().toString().trim();

        // Four cases: blank with no voucher only logs, and blank with a voucher deletes it. A
        // value with no voucher creates one, and a value with a voucher updates it, so "250" with
        // a voucher calls updateVoucher2 with 250.0.
        if (newAmount == null || newAmount.equals("")) {
            //如果初始值为null,则不允许添加
            if (subjectId == null) {
                Logger.log("applog", "no need to add acount entry");
            } else { //初始值编辑为null则删除
                owner.deleteVoucher4(subjectId);
            }
        }else { //新增或者更新凭证
            if (subjectId == null) {
                owner.saveVoucher2(newAmount, subject.getSubjectId());
            } else  {
                owner.updateVoucher2(subjectId, Double.parseDouble(newAmount));
            }
        }

        owner.store.closeDb();
		// Message 2 makes DebtAccountHandler finish with a null id and the flag set to true.
		Message msg = owner.handler.obtainMessage(2);
		//发送消息
		owner.handler.sendMessage(msg);
	}
}
