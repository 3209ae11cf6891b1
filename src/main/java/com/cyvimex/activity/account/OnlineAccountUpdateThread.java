/*
 * Performs a non-demo account edit on its own thread: log in, upload the edited account, then
 * bring the opening-balance voucher in line with the amount field. The login reply becomes appAuth
 * in the owner's shared params, with bookId added, so the later posts carry it. The login and
 * update steps each end the run when owner.handleResponse reports failure.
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

class OnlineAccountUpdateThread extends Thread {
	/**
	 * Given by startUpdateThread as the owner's own account and subject, so changes here show
	 * through owner too.
	 */
	Account account = null;
	Subject subject = null;
	final OnlineAccount owner;

	public OnlineAccountUpdateThread(OnlineAccount owner, Account account,
			Subject subject) {
		super();
		this.owner = owner;
		this.account = account;
		this.subject = subject;
	}

	@Override
	public void run() {
		super.run();
		// 登陆校验
		Map params = new HashMap();
		// Login uses the cached user's credentials, the api_version string and its own params map
		// rather than owner.params.
		params.put("userName", AppCache.getInstance(owner.context).getUser()
				.getUsername());
		params.put("password", AppCache.getInstance(owner.context).getUser()
				.getPassword());
		params.put("api_version", owner.context.getString(R.string.api_version));
		HttpResponse2 response = owner.httpClient.post(owner.context.getString(R.string.as)
						+ "/api/app!login.do", params);
		if (!owner.handleResponse(response)) {
			owner.params.put("appAuth", response.getBody());// 存入登陆结果
			Map usyn = (Map) JsonUtils.fromXml(response.getBody(), Map.class,
					"appAuth");
			// The stored body is then replaced: the appAuth element is parsed to a map, bookId is
			// set to the current book's dataId, and the map is re-serialized under appAuth.
			usyn.put("bookId", AppCache.getInstance(owner.context).getBook2()
					.getDataId());
			owner.params.put("appAuth", JsonUtils.toXml(usyn,"appAuth"));// 存入登陆结果
			int oldS = subject.getSubjectId();
			int oldA = account.getAccountId();
			// 上传时改用服务端的id
			subject.setSubjectId(subject.getDataId());
			account.setAccountId(account.getDataId());
			account.setSubjectId(subject.getDataId());
			// Name, remark and amount are read from the owner's views at this point; a blank
			// amount uploads coAmount 0.
			subject.setSubjectName(owner.nameEdit.getText().toString().trim());
			subject.setRemark(owner.remarkEdit.getText().toString().trim());
			String amount = owner.amountEdit.getText().toString().trim();
			if (amount != null && (!amount.equals("")))
				account.setCoAmount(Double.valueOf(amount));
			else
				account.setCoAmount(0d);
			Map typeMap = new HashMap();
			typeMap.put("subAcc", List.class);
			typeMap.put("subject", Subject.class);
			typeMap.put("account", Account.class);
			List list = new ArrayList();
			list.add(subject);
			list.add(account);
			String accountXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
					+ JsonUtils.toXml(list, typeMap);
			Logger.log("tobin", "CategoryAddActivity UpdateThread accountXml="+accountXml);
			owner.params.put("subAcc", accountXml);
			HttpResponse2 response2 = owner.httpClient
					.post(
							owner.baseUrl + "/api/app!updateAccount.do",
							owner.params);
			// subAcc is removed right after the post whatever the outcome, so the voucher posts
			// that follow do not carry it.
			owner.params.remove("subAcc");// 把子账户设置项去除.
			if (!owner.handleResponse(response2)) {		
				Integer ver = (Integer) JsonUtils.fromXml(response2.getBody(),
						Integer.class, "ver");
				subject.setVer(ver);
				account.setVer(ver);
				// 存入本地前把id还原为本地id
				account.setAccountId(oldA);
				account.setSubjectId(oldS);
				subject.setSubjectId(oldS);				
				owner.accountStore.update2(account);
				owner.accountStore.update2(subject);
				// owner.account is this same account object, so its subject id is already the
				// restored local one.
				Integer voucherId = owner.accountStore.getVoucherIdBySubject(owner.account.getSubjectId());
				// For example, clearing the amount of an account that has an opening voucher leads
				// to deleteVoucher5, while "50" with no voucher goes through access$1100 to
				// saveInitialBalance.
				amount = owner.amountEdit.getText().toString().trim();
				// 编辑开户凭证 算出金额amount
				// 如果amount原代表有值.现代表无值.则删除原来的凭证(isDeleted)
				// 如果amount原代表无值.现代表有值.则new 凭证(addVoucheraccount..)
				// 都存在.则update entry
				// 金额不为空
				if (amount!=null&&!amount.equals("")){
					// 新增金额
					if (voucherId == null){
						OnlineAccount.access$1100(owner, amount, subject.getSubjectId());
					}
					else
						OnlineAccount.access$900(owner, voucherId, Double
								.parseDouble(amount));
				} else {
					if (voucherId == null) {
						Logger.log("tobin", "no need to add acount entry");
					} else {
						owner.deleteVoucher5(voucherId);
					}
				}
				// The voucher helpers' results do not affect this step: the database is closed and
				// message 2 is sent either way.
				owner.accountStore.closeDb();// 关闭数据库连接
				Message msg=owner.handler.obtainMessage(2);
				owner.handler.sendMessage(msg);					
			}

		}
	}
}
