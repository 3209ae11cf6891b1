/*
 * Creates a credit account off the UI thread. It builds an Account and a Subject from the
 * CreditAccount form and the current book, then logs in to get an auth block. It posts both
 * records as XML to the add-account endpoint and then mirrors the server's reply into the local
 * database. The reply either carries new server ids or a full account and subject pair, which is
 * merged into an existing local copy or inserted as new. It ends by sending message 1 with the
 * local account id. If handleResponse returns true after either request, the thread stops without
 * sending that message.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AddCreditAccountThread extends Thread {
	/**
	 * The form supplies the inputs and the shared state used here: httpClient, the params map,
	 * accountDao and handler.
	 */
	final CreditAccount owner;
	
	public AddCreditAccountThread(CreditAccount owner){
		super();
		this.owner = owner;
	}
	
	public void run() {
		super.run();
		Account account = new Account();
		account.setAccountType(owner.accountType);
		
		account.setBookId(AppCache.getInstance(owner.context).getBook2().getBookId());
		account.setTenantId(AppCache.getInstance(owner.context).getBook2().getTenantId());
		account.setVer(0);
		account.setIsPay("1");
		account.setIsCashflow("0");
		
		Subject subject = new Subject();
		subject.setSubjectName(owner.nameEdit.getText().toString().trim());
		subject.setRemark(owner.remarkEdit.getText().toString().trim());
		subject.setBookId(AppCache.getInstance(owner.context).getBook2().getBookId());
		subject.setTenantId(AppCache.getInstance(owner.context).getBook2().getTenantId());
		subject.setDeleted("0");
		subject.setInvisible("0");
        subject.setIsAccount("1");
		// The new sort value is one past the current maximum, so a maximum of 7 gives 8.
		subject.setSort(owner.accountDao.getMaxAccountSort().intValue() +1);
		subject.setVer(0);
		subject.setCurrencyId(AppCache.getInstance(owner.context).getBook2().getCurrencyId());
		subject.setCreateTime(new Date());

        // Replaces the book currency set just above with the currency picked on the form, so the
        // form's choice is what gets sent.
        subject.setCurrencyId(owner.currencyId);
        subject.setFavorite("0");
        subject.setSubjectCate("2");
		
		//登录
		Map<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("userName", AppCache.getInstance(owner.context).getUser().getUsername());
		loginParams.put("password", AppCache.getInstance(owner.context).getUser().getPassword());
		loginParams.put("api_version", owner.context.getString(R.string.api_version));
		// Login goes to the base address from the string resource, while the add request later
		// uses owner.serverUrl.
		HttpResponse2 response = owner.httpClient.post(owner.context.getString(R.string.as) + "/api/app!login.do", loginParams);
		if (owner.handleResponse(response)) {
			return;
		}
		// The raw login reply is stored first, then parsed. The book's server data id is added as
		// bookId and the result is written back, so later posts through owner.params carry the
		// book.
		owner.params.put("appAuth", response.getContent());
		Map<String, Object> authMap = (Map<String, Object>) JsonUtils.fromXml(response.getContent(), Map.class, "appAuth");
		authMap.put("bookId", AppCache.getInstance(owner.context).getBook2().getDataId());
		owner.params.put("appAuth", JsonUtils.toXml(authMap, "appAuth"));
		
		// Maps XML element names to classes, so the list is written as subAcc with subject and
		// account children in that order.
		Map<String, Class<?>> classXml = new HashMap<String, Class<?>>();
		classXml.put("subAcc", List.class);
		classXml.put("subject", Subject.class);
		classXml.put("account", Account.class);
		List<Object> subAccount = new ArrayList<Object>();
		subAccount.add(subject);
		subAccount.add(account);
		String accountXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
							+ JsonUtils.toXml(subAccount, classXml);
		Logger.log("applog", "CategoryAddActivity AddThread accountXml=" + accountXml);
		owner.params.put("subAcc", accountXml);
		response = owner.httpClient.post(owner.serverUrl + "/api/app!addAccount.do", owner.params);
		// Removed right after the post so the shared params map does not carry this payload into
		// later requests.
		owner.params.remove("subAcc");
		
		if (owner.handleResponse(response)) return;
		Integer id;
		// A dataId element in the reply means the server created fresh records; when there is
		// none, the result is null and the else branch reads a full subAcc instead.
		Map<String, String> dataIdMap = (Map<String, String>) JsonUtils.fromXml(response.getContent(), Map.class, "dataId");
		Logger.log("applog", "CashAccount AddThread dataIdMap=" + dataIdMap);
		if (dataIdMap != null) {
			// Server ids go into dataId and local ids are cleared, so the insert assigns new local
			// keys.
			subject.setDataId(Integer.parseInt(dataIdMap.get("subjectId")));
			subject.setSubjectId(null);
			
			account.setDataId(Integer.parseInt(dataIdMap.get("accountId")));
			account.setAccountId(null);
			
			// The returned local account id is later sent in the message and is used here to find
			// the new subject.
			id = owner.accountDao.insertAccountForSubject(account, subject);
			
			
			//生成对应的凭证
			String newAmount = owner.overdraftEdit.getText().toString().trim();
			// A blank overdraft field means no initial entry is recorded.
			if (newAmount == null || "".equals(newAmount)) {
				//nothing to do
			} else {
				// addInitialEntry needs the subject id, so it is read back from the account just
				// inserted.
				Integer subjectId = owner.accountDao.getSubjectIdByAccountId(id);
		        owner.addInitialEntry(newAmount, subjectId);
			}
			
			owner.accountDao.closeDb();
		} else {
			Map<String, Class<?>> classXml2 = new HashMap<String, Class<?>>();
			classXml2.put("subAcc", Map.class);
			classXml2.put("subject", Subject.class);
			classXml2.put("account", Account.class);
			// Here the server returned an existing account and subject instead of new ids.
			Map<String, Object> resultMap = (Map<String, Object>) JsonUtils.fromXml(response.getContent(), classXml2);
			Logger.log("applog", "CashAccount AddThread subAcc=" + resultMap);
			Account webAccount = (Account) resultMap.get("account");
			Subject webSubject = (Subject) resultMap.get("subject");
			
			// With either part missing, nothing is stored and message 1 carries a null id.
			if (webAccount == null || webSubject == null) {
				Logger.log("applog", "CashAccount AddThread webAccount==null||webSubject==null ");
				id = null;
			} else {
				// The server's accountId and subjectId are server-side ids, so they are matched
				// against local dataId values within the current book to find local copies.
				Account store2Account = (Account) owner.accountDao.findByDataAndBook(webAccount.getAccountId(), AppCache.getInstance(owner.context).getBook2().getBookId(), Account.class);
				Subject store2Subject = (Subject) owner.accountDao.findByDataAndBook(webSubject.getSubjectId(), AppCache.getInstance(owner.context).getBook2().getBookId(), Subject.class);
				// When both local rows exist, the server data is written over them. The local
				// keys, book, tenant, subject link and favourite flag are kept, and the server ids
				// move into dataId.
				if(store2Account!=null && store2Subject!=null){
					webAccount.setDataId(webAccount.getAccountId());
					webAccount.setBookId(store2Account.getBookId());
					webAccount.setTenantId(store2Account.getTenantId());
					webAccount.setSubjectId(store2Account.getSubjectId());
					webAccount.setAccountId(store2Account.getAccountId());

					webSubject.setDataId(webSubject.getSubjectId());
					webSubject.setBookId(store2Subject.getBookId());
					webSubject.setTenantId(store2Subject.getTenantId());
					webSubject.setSubjectId(store2Subject.getSubjectId());
					webSubject.setFavorite(store2Subject.getFavorite());
					
					owner.accountDao.saveAccount(webAccount, webSubject);
					id = webAccount.getAccountId();
				}else{
					webAccount.setDataId(webAccount.getAccountId());
					webSubject.setDataId(webSubject.getSubjectId());
					
					webAccount.setAccountId(null);
					webSubject.setSubjectId(null);
					
					webSubject.setFavorite("0");
					id = owner.accountDao.insertAccountForSubject(webAccount, webSubject);
					
					
					//生成对应的凭证
					String newAmount = owner.overdraftEdit.getText().toString().trim();
					if (newAmount == null || "".equals(newAmount)) {
						//nothing to do
					} else {
						Integer subjectId = owner.accountDao.getSubjectIdByAccountId(id);
						owner.addInitialEntry(newAmount, subjectId);
					}
				}
				

				// save account and subject
				owner.accountDao.closeDb();
			}
		}
		// Sent in every path that reaches here; id is null only when the server pair was
		// incomplete.
		Message msg = owner.handler.obtainMessage(1);
		msg.obj = id;
		//发送消息
		owner.handler.sendMessage(msg);
	}
}
