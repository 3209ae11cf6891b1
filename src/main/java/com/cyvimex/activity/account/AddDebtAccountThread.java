/*
 * Creates a debt-type account off the UI thread, following the same login, add and local-mirror
 * flow as AddCreditAccountThread, but driven by the DebtAccount form. It also sends an opening
 * amount and an interest subject with the account. The interest subject is sent under its server
 * id and then translated back to a local subject id before anything is stored. A subject category
 * is chosen from the account type, and a voucher for the opening amount is saved through
 * saveVoucher2. The thread ends with message 1 carrying the local account id.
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

class AddDebtAccountThread extends Thread {
	final DebtAccount owner;
	
	public AddDebtAccountThread(DebtAccount owner){
		super();
		this.owner = owner;
	}
	
	public void run() {
		super.run();
		Account account = new Account();
		account.setAccountType(owner.accountType);
		// A blank amount becomes 0.0; anything else is parsed with Double.valueOf, which throws
		// NumberFormatException on non-numeric text.
		if (owner.amountText.getText().toString().trim() == null || owner.amountText.getText().toString().trim().equals("")) {
			account.setCoAmount(0d);
		} else {
			account.setCoAmount(Double.valueOf(owner.amountText.getText().toString().trim()));
		}
		// The server knows the interest subject by its dataId, so that id is what gets sent.
		account.setCoSubjectId(owner.interestSubject.getDataId());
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
		subject.setSort(owner.store.getMaxAccountSort().intValue() +1);
		subject.setVer(0);
		subject.setCurrencyId(AppCache.getInstance(owner.context).getBook2().getCurrencyId());
		subject.setCreateTime(new Date());

        subject.setCurrencyId(owner.currencyId);
        subject.setFavorite("0");

        // Types 7 and 5 get subject category "2", and every other type gets "1". For example, type
        // 5 gives "2" and type 3 gives "1".
        if (owner.accountType == Integer.parseInt("7") || owner.accountType == Integer.parseInt("5")) {
            subject.setSubjectCate("2");
        } else {
            subject.setSubjectCate("1");
        }
		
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
		// Carries the book's server data id inside appAuth for the add request that follows.
		owner.params.put("appAuth", JsonUtils.toXml(authMap, "appAuth"));
		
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
		// Removed so the shared params map does not resend this payload later.
		owner.params.remove("subAcc");
		
		if (owner.handleResponse(response)) return;
		Integer id;
		// A null result here means the reply held a full account and subject instead of new ids.
		Map<String, String> dataIdMap = (Map<String, String>) JsonUtils.fromXml(response.getContent(), Map.class, "dataId");
		Logger.log("applog", "CashAccount AddThread dataIdMap=" + dataIdMap);
		if (dataIdMap != null) {
			// Server ids are kept as dataId and local ids are cleared, so the insert creates new
			// local keys.
			subject.setDataId(Integer.parseInt(dataIdMap.get("subjectId")));
			subject.setSubjectId(null);
			
			account.setDataId(Integer.parseInt(dataIdMap.get("accountId")));
			account.setAccountId(null);
			
			
			// Before the local insert, the interest link is switched from the server id sent above
			// to the local subject id.
			account.setCoSubjectId(owner.interestSubject.getSubjectId());
			id = owner.store.insertAccountForSubject(account, subject);
			
			
			//生成对应的凭证
			String newAmount = owner.amountText.getText().toString().trim();
			if (newAmount == null || "".equals(newAmount)) {
				//nothing to do
			} else {
				// saveVoucher2 takes a subject id, so the subject of the new account is looked up
				// by its local account id.
				Integer subjectId = owner.store.getSubjectIdByAccountId(id);
		        owner.saveVoucher2(newAmount, subjectId);
			}
			
			owner.store.closeDb();
		} else {
			Map<String, Class<?>> classXml2 = new HashMap<String, Class<?>>();
			classXml2.put("subAcc", Map.class);
			classXml2.put("subject", Subject.class);
			classXml2.put("account", Account.class);
			Map<String, Object> resultMap = (Map<String, Object>) JsonUtils.fromXml(response.getContent(), classXml2);
			Logger.log("applog", "CashAccount AddThread subAcc=" + resultMap);
			Account webAccount = (Account) resultMap.get("account");
			Subject webSubject = (Subject) resultMap.get("subject");
			
			// If either part is missing, nothing is stored and message 1 carries a null id.
			if (webAccount == null || webSubject == null) {
				Logger.log("applog", "CashAccount AddThread webAccount==null||webSubject==null ");
				id = null;
			} else {
				// Server ids in the reply are matched against local dataId values within the
				// current book.
				Account store2Account = (Account) owner.store.findByDataAndBook(webAccount.getAccountId(), AppCache.getInstance(owner.context).getBook2().getBookId(), Account.class);
				Subject store2Subject = (Subject) owner.store.findByDataAndBook(webSubject.getSubjectId(), AppCache.getInstance(owner.context).getBook2().getBookId(), Subject.class);
				if(store2Account!=null && store2Subject!=null){
					webAccount.setDataId(webAccount.getAccountId());
					webAccount.setBookId(store2Account.getBookId());
					webAccount.setTenantId(store2Account.getTenantId());
					webAccount.setSubjectId(store2Account.getSubjectId());
					webAccount.setAccountId(store2Account.getAccountId());
					// The server returns coSubjectId as a server id; it is translated to the local
					// subject id for the book from getBookId2 before saving.
					webAccount.setCoSubjectId(owner.store.findIdByDataAndBook(webAccount.getCoSubjectId(), owner.store.getBookId2(), Subject.class));

					// The local subject's key, book, tenant and favourite flag are kept, and the
					// server's subject id becomes dataId.
					webSubject.setDataId(webSubject.getSubjectId());
					webSubject.setBookId(store2Subject.getBookId());
					webSubject.setTenantId(store2Subject.getTenantId());
					webSubject.setSubjectId(store2Subject.getSubjectId());
					webSubject.setFavorite(store2Subject.getFavorite());
					
					owner.store.saveAccount(webAccount, webSubject);
					id = webAccount.getAccountId();
				}else{
					webAccount.setDataId(webAccount.getAccountId());
					webSubject.setDataId(webSubject.getSubjectId());
					
					webAccount.setAccountId(null);
					webSubject.setSubjectId(null);
					
					// The same server-to-local translation of the interest subject is applied when
					// inserting a new pair.
					webAccount.setCoSubjectId(owner.store.findIdByDataAndBook(webAccount.getCoSubjectId(), owner.store.getBookId2(), Subject.class));
					
					webSubject.setFavorite("0");
					id = owner.store.insertAccountForSubject(webAccount, webSubject);
					
					
					//生成对应的凭证
					String newAmount = owner.amountText.getText().toString().trim();
					if (newAmount == null || "".equals(newAmount)) {
						//nothing to do
					} else {
						Integer subjectId = owner.store.getSubjectIdByAccountId(id);
						owner.saveVoucher2(newAmount, subjectId);
					}
				}
				

				// save account and subject
				owner.store.closeDb();
			}
		}
		// Message 1 makes DebtAccountHandler finish the form with this id.
		Message msg = owner.handler.obtainMessage(1);
		msg.obj = id;
		//发送消息
		owner.handler.sendMessage(msg);
	}
}
