/*
 * Provides the form view for creating or editing an account with a name, remark, currency and
 * opening amount. submitNew and submitEdit validate the fields. In demo mode they then write
 * straight to the local database through addAccount or updateAccount; otherwise they show
 * progress, start CashAddThread or CashAccountUpdateThread, and return null. An opening amount is
 * kept as its own voucher with one entry. Outside demo mode, every change to that voucher is
 * serialized to XML and posted to the server, and the returned ids or versions are written back
 * locally. Editing needs loadAccount first, since it fills the account and subject fields that
 * updateAccount changes.
 */
package com.cyvimex.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Voucher;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashAccount extends LinearLayout {

	private final int stockTypeCode = 9;
	private final int savingTypeCode = 1;
	private final int cardTypeCode = 2;

	Handler handler;

	/**
	 * Type code set by setAccountType; it is stored on new or edited accounts and used to look up
	 * the subject category that picks the opening entry's debit or credit side.
	 */
	int accountType = 0;
	Context context;
	EditText nameEdit;

	EditText remarkEdit;

	TextView currencyText;
	EditText amountEdit;

	/**
	 * loadAccount replaces it with the stored subject's currency.
	 */
	Integer currencyId = 1;// 默认币种为1

	SettingDao accountDao;

	private VoucherDao2 voucherDao;

	/**
	 * The account and subject being edited; both stay null until loadAccount fills them, and
	 * updateAccount and runEditTask use them.
	 */
	Account account;
	private Subject subject;
	boolean editing = false;

	String serverUrl;

	HttpHelper apiClient;

	/**
	 * One request map is reused for every post from this view, so a key set by one call, such as
	 * platform in addOpeningBalance, is also sent with later calls; tally is removed after each
	 * successful post.
	 */
	Map params = new HashMap();

	/**
	 * When true, finishEdit returns the saved id to the calling activity under account_add_id.
	 */
	private boolean returnResult = false;

	private View.OnClickListener currencyClickListener = new CashCurrencyClickListener(this);

	/**
	 * context is assigned before initViews because initViews builds the DAOs and reads the server
	 * address from it.
	 */
	public CashAccount(Context ctx) {
		super(ctx);
		handler = new CashAccountHandler(this);
		context = ctx;
		initViews();
	}

	public CashAccount(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		handler = new CashAccountHandler(this);
		context = ctx;
		initViews();
	}

	public void setAccountType(int type) {
		this.accountType = type;
	}

	/**
	 * Builds "name(code)" from the stored currency; for example, name X and code Y give "X(Y)".
	 */
	private String currencyLabel(Integer currencyId) {
		Currency currency = (Currency) accountDao.findById(currencyId
				.intValue(), Currency.class);
		StringBuilder sb = new StringBuilder();
		sb.append(currency.getCurrencyName()).append("(").append(
				currency.getCode()).append(")");
		return sb.toString();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.account_cash_layout, this);
		nameEdit = (EditText) this.findViewById(R.id.account_cash_name_edit);
		// 备注
		remarkEdit = (EditText) this.findViewById(R.id.account_cash_remark_edit);

		currencyText = (TextView) this
				.findViewById(R.id.account_cash_currency_text);
		// 货币选择
		currencyText.setOnClickListener(currencyClickListener);

		amountEdit = (EditText) this.findViewById(R.id.account_cash_amount_edit);
		// 初始金额
		amountEdit.setOnTouchListener(new CashAmountTouchListener(this));

		accountDao = new SettingDao(context);
		voucherDao = new VoucherDao2(context);
		//网络
		serverUrl = context.getString(R.string.zx);
		apiClient = new HttpHelper();

	}

	/**
	 * Rewrites the opening entry of an existing voucher with the new amount. A zero amount marks
	 * both the entry and the voucher deleted "1" rather than removing them, and loadAccount then
	 * shows 0.00. Outside demo mode, the voucher's entries and the voucher itself are posted to
	 * updateVoucher, and on success the ver read from the reply body is stored as the voucher's
	 * version.
	 */
	void updateEntryAmount(Integer voucherId, double amount) {
		// 更新期初的那笔金额
		Entry entry0 = accountDao.getEntryByVoucher(voucherId);

		entry0.setAmount(amount);
		entry0.setInputAmount(amount);
		/**
		 * 当金额为0元时,不统计
		 */
		entry0.setDeleted(amount == 0 ? "1" : "0");

		accountDao.update2(entry0);

		Voucher voucher0 = accountDao.getVoucher(voucherId);
		/**
		 * 当金额为0元时,不统计
		 */
		voucher0.setDeleted(amount == 0 ? "1" : "0");
		accountDao.update2(voucher0);
		// 非体验模式时同步到服务器
		if (!AppCache.getInstance(context).isDemo()) {
			List tallyList = accountDao.listEntries(voucherId);
			// Cleared after the local update, so only the posted copy goes without a book id.
			voucher0.setBookId(null);
			tallyList.add(voucher0);

			Map tallyClassMap = new HashMap();
			tallyClassMap.put("voucher", Voucher.class);
			tallyClassMap.put("entry", Entry.class);
			tallyClassMap.put("tally", ArrayList.class);

			String tallyXml = JsonUtils.toXml(tallyList, tallyClassMap);
			params.put("tally", tallyXml);
			Logger.log("jonas", "CachAccount updateVoucher() updateVoucher tallyXml="
					+ tallyXml);
			HttpResponse2 tallyResp = apiClient.post(serverUrl
					+ "/api/app!updateVoucher.do", params);

			if (!handleResponse(tallyResp)) {
				// 更新成功后更新ver
				params.remove("tally");

				tallyClassMap.clear();
				tallyClassMap.put("ver", int.class);
				Integer newBookVer = (Integer) JsonUtils.fromXml(tallyResp.getBody(),
						tallyClassMap);
				accountDao.updateVoucherVer(voucherId, newBookVer);
			}
		}
	}

	/**
	 * Creates the opening-balance voucher for a subject. openAmount must parse as a double, which
	 * the submit check ensures; a value of 0, such as "0.00", saves nothing. The entry side comes
	 * from the subject category: "1" gives drcr "0", "2" gives "1", and anything else leaves it
	 * empty.
	 */
	void addOpeningBalance(String openAmount, int subjectId) {
		Double openValue = Double.parseDouble(openAmount);
		// 不为0才提交
		if (openValue.doubleValue() != 0) {

			String drcr = "";// 借或贷
			String suCate = accountDao
					.getSubjectCate(String.valueOf(accountType));
			if (suCate.equals("1"))
				drcr = "0";
			else if (suCate.equals("2"))
				drcr = "1";

			// 生成凭证
			Voucher voucher = new Voucher();
			voucher.setActionType("0");
			voucher.setTenantId(AppCache.getInstance(context).getTenantId3());
			voucher.setBookId(AppCache.getInstance(context).getBook2()
					.getBookId());
			voucher.setBizType("10");
			voucher.setActivity("期初余额");
			voucher.setVer(0);
			voucher.setTradeTime(new Date());

			Entry openEntry = new Entry();
			openEntry.setEntryType("1");
			openEntry.setDrcr(drcr);
			openEntry.setInputAmount(openValue);
			openEntry.setSubjectId(subjectId);

			// 生成期初凭证和entry
			Integer voucherId = this.voucherDao.saveVoucher(voucher, openEntry);

			// Outside demo mode, the saved entries and voucher are posted to addVoucher, and on
			// success the tallyIds map from the reply replaces the local ids.
			if (!AppCache.getInstance(context).isDemo()) {
				List tallyList = accountDao.listEntries(voucherId);
				tallyList.add(accountDao.getVoucher(voucherId));

				Map tallyClassMap = new HashMap();
				tallyClassMap.put("voucher", Voucher.class);
				tallyClassMap.put("entry", Entry.class);
				tallyClassMap.put("tally", ArrayList.class);

				String tallyXml = JsonUtils.toXml(tallyList, tallyClassMap);
				params.put("platform", context.getString(R.string.platform));
				params.put("tally", tallyXml);
				Logger.log("jonas", "CachAccount saveVoucher() addVouchers tallyXml="
						+ tallyXml);

				HttpResponse2 tallyResp = apiClient.post(serverUrl
						+ "/api/app!addVoucher.do", params);

				if (!handleResponse(tallyResp)) {
					params.remove("tally");

					Logger
							.log("jonas",
									"CachAccount saveVoucher() tallyResp:"
											+ tallyResp.getBody());
					Map tallyIdMap = (Map) JsonUtils.fromXml(tallyResp.getBody(),
							Map.class, "tallyIds");
					// 更新服务器返回来的tallyId
					accountDao.updateTallyDataIds(voucherId, tallyIdMap);
				}
			}
		}
	}

	/**
	 * Saves a new account and subject, with coAmount 0.0 when no amount was typed, and adds an
	 * opening voucher only for a non-empty amount. The DAO returns the subject id, so the account
	 * id is looked up from it afterwards.
	 */
	private Integer addAccount(String accountName, String openAmount) {
		Account account = new Account();
		account.setAccountType(accountType);

		if (openAmount == null || openAmount.equals("")) {
			account.setCoAmount(0.0);
		} else {
			account.setCoAmount(Double.valueOf(openAmount));
		}

		Subject subject = new Subject();
		subject.setSubjectName(accountName);
		subject.setRemark(remarkEdit.getText().toString().trim());
		subject.setCurrencyId(currencyId);

		int subjectId = accountDao.addAccount(account, subject);

		if (!(openAmount == null || "".equals(openAmount))) {
			addOpeningBalance(openAmount, subjectId);
		} else {
			Logger.log("jonas", "初始金额为空,不添加entry条目!");
		}

		Integer accountId = accountDao.getAccountIdBySubject(subjectId);

		return accountId;
	}

	/**
	 * Needs loadAccount to have run. Increments the subject's ver before saving, then reconciles
	 * the opening voucher in four cases: an empty amount with no voucher does nothing, an empty
	 * amount with a voucher deletes it, an amount with no voucher creates one, and an amount with
	 * a voucher updates it. Typing "0" on an account that has a voucher marks it deleted, while
	 * "0" without one creates nothing because addOpeningBalance skips zero.
	 */
	private Integer updateAccount(String accountName,
			String openAmount) {

		if (openAmount == null || openAmount.equals("")) {
			account.setCoAmount(0.0);
		} else {
			account.setCoAmount(Double.valueOf(openAmount));
		}

		this.subject.setSubjectName(accountName);
		this.subject.setRemark(remarkEdit.getText().toString().trim());
		this.account.setAccountType(accountType);
		/**
		 * 更新前ver加1
		 */
		this.subject.setVer(this.subject.getVer() + 1);
		this.subject.setCurrencyId(currencyId);

		Integer id = accountDao.saveAccount(this.account, this.subject);

		Integer voucherId = accountDao.getVoucherIdBySubject(this.account
				.getSubjectId());

		if (openAmount == null || openAmount.equals("")) {
			// voucherId为null表示设置时没有金额
			if (voucherId == null) {
				Logger.log("jonas", "no need to add acount entry");
			} else {
				// 删除期初的那笔entry
				deleteVoucher2(voucherId);
			}
		} else {
			// 说明期初没有输入金额,编辑时现在需要增加期初金额
			if (voucherId == null) {
				addOpeningBalance(openAmount, this.subject.getSubjectId());
			} else {
				updateEntryAmount(voucherId, Double.parseDouble(openAmount));
			}
		}

		return id;
	}

	/**
	 * Returns the new id only in demo mode, and null when validation fails or the work goes to
	 * CashAddThread. The amount may be empty, or 1 to 12 digits with an optional point and 1 or 2
	 * decimals: "123.45" and "7" pass, while "12.345", ".5" and "-3" fail.
	 */
	final Integer submitNew() {
		Integer accountId = null;

		String accountName = nameEdit.getText().toString().trim();
		remarkEdit.getText().toString().trim();
		String openAmount = amountEdit.getText().toString().trim();

		// 验证输入是否合法
		if (accountName == null || "".equals(accountName)) {
			UiUtil.showToast(context, "账户名称不能为空!");
			UiUtil.playLayoutAnimation(context, nameEdit);
		} else if (!("".equals(openAmount) || openAmount
				.matches("\\d{1,12}[.]\\d{1,2}|\\d{1,12}"))) {
			UiUtil.showToast(context, "输入的金额不合法，最多只能有12位整数位，2位小数位!");
			UiUtil.playLayoutAnimation(context, amountEdit);
		} else {
			if (AppCache.getInstance(context).isDemo()) {
				accountId = addAccount(accountName, openAmount);
			} else {
				accountId = runAddTask();
			}

		}
		return accountId;
	}

	/**
	 * Applies the same checks as submitNew to the account filled by loadAccount; returns an id
	 * only in demo mode.
	 */
	final Integer submitEdit() {
		Integer accountId = null;
		String accountName = nameEdit.getText().toString().trim();
		remarkEdit.getText().toString().trim();
		String openAmount = amountEdit.getText().toString().trim();

		// 验证输入是否合法
		if (accountName == null || "".equals(accountName)) {
			UiUtil.showToast(context, "账户名称不能为空!");
			UiUtil.playLayoutAnimation(context, nameEdit);
		} else if (!("".equals(openAmount) || openAmount
				.matches("\\d{1,12}[.]\\d{1,2}|\\d{1,12}"))) {
			UiUtil.showToast(context, "输入的金额不合法，最多只能有12位整数位，2位小数位!");
			UiUtil.playLayoutAnimation(context, amountEdit);
		} else {
			if (AppCache.getInstance(context).isDemo()) {
				accountId = updateAccount(accountName,
						openAmount);
			} else {
				accountId = runEditTask();
			}

		}

		return accountId;
	}

	/**
	 * Deletes the voucher locally. Outside demo mode it then re-reads the voucher's entries and
	 * the voucher by id, posts them to updateVoucher, and on success stores the returned ver, as
	 * updateEntryAmount does.
	 */
	final void deleteVoucher2(Integer voucherId) {
		accountDao.deleteVoucher(voucherId.intValue());
		if (!AppCache.getInstance(context).isDemo()) {
			List tallyList = accountDao.listEntries(voucherId);
			tallyList.add(accountDao.getVoucher(voucherId));

			Map tallyClassMap = new HashMap();
			tallyClassMap.put("voucher", Voucher.class);
			tallyClassMap.put("entry", Entry.class);
			tallyClassMap.put("tally", ArrayList.class);

			String tallyXml = JsonUtils.toXml(tallyList, tallyClassMap);
			params.put("tally", tallyXml);
			Logger.log("jonas", "CachAccount deleteVoucher() deleteVoucher tallyXml="
					+ tallyXml);

			HttpResponse2 tallyResp = apiClient.post(serverUrl
					+ "/api/app!updateVoucher.do", params);
			if (!handleResponse(tallyResp)) {
				// 更新成功后更新ver
				params.remove("tally");

				tallyClassMap.clear();
				tallyClassMap.put("ver", int.class);
				Integer newBookVer = (Integer) JsonUtils.fromXml(tallyResp.getBody(),
						tallyClassMap);
				accountDao.updateVoucherVer(voucherId, newBookVer);
			}
		}
	}

	/**
	 * context must be an Activity. The result is set only for a non-null id with returnResult on.
	 * The activity then finishes and sends the account-changed broadcast that AccountsActivity
	 * listens for, plus a settings-changed one.
	 */
	void finishEdit(Integer id, boolean edit) {
		if (id != null && returnResult) {
			Intent data = new Intent();
			data.putExtra("account_add_id", id);
			((Activity) context).setResult(Activity.RESULT_OK, data);
		}
		if (edit) {
			UiUtil.showToast(context, "修改成功");
		} else {
			UiUtil.showToast(context, "保存成功");
		}
		((Activity) context).finish();
		((Activity) context).sendBroadcast(new Intent(
				"com.cyvimex.account.changed"));

		broadcastSettingChanged();
	}

	/**
	 * 发送设置改变广播
	 */
	private void broadcastSettingChanged() {
		context.sendBroadcast(new Intent("com.cyvimex.setting.changed"));
	}

	/**
	 * Returns null at once; the save and its outcome happen on CashAddThread after the progress
	 * dialog is shown.
	 */
	private Integer runAddTask() {

		UiUtil.showProgress((Activity) context, "账户新增", "正在新增账户!");

		new CashAddThread(this).start();
		return null;
	}

	private Integer runEditTask() {

		UiUtil.showProgress((Activity) context, "账户修改", "正在修改账户!");

		// The thread receives the account and subject that loadAccount filled.
		new CashAccountUpdateThread(this, this.account, this.subject).start();
		return null;
	}
	
	/**
	 * Switches the form to edit mode and fills it from the stored subject. The opening amount is
	 * shown only when the voucher's entry 0 exists and is not marked deleted; otherwise 0.00 is
	 * shown.
	 */
	public void loadAccount(int accountId, int subjectId) {
		editing = true;
		this.account = (Account) accountDao.findById(accountId, Account.class);
		this.subject = (Subject) accountDao
				.findById(subjectId, Subject.class);

		currencyId = this.subject.getCurrencyId();

		nameEdit.setText(this.subject.getSubjectName());
		//将焦点放到最后
		nameEdit.setSelection(this.subject.getSubjectName().length());
		remarkEdit.setText(this.subject.getRemark());
		currencyText.setText(currencyLabel(currencyId));

		Integer voucherId = accountDao.getVoucherIdBySubject(subjectId);
		Entry entry0 = null;

		if (voucherId != null) {
			entry0 = voucherDao.findEntry(voucherId, 0);// 期初为0
		}
		Logger.log("jonas", "CashAccount setEditorData voucherId=" + voucherId
				+ ";entry0=" + entry0);

		if (entry0 != null && entry0.getDeleted() != null && "0".equals(entry0.getDeleted())) {
			amountEdit.setText(FormatUtil.formatCurrency(entry0.getAmount()));
		} else {
			amountEdit.setText("0.00");
		}
		// 禁用并将货币的箭头隐藏掉和不响应事件
		currencyText.setEnabled(false);
		this.findViewById(R.id.account_currency_icon).setVisibility(View.GONE);
	}

	/**
	 * Attaches the save action to a view the host supplies.
	 */
	public void setClickHandler(View view) {
		view.setOnClickListener(new CashSaveClickListener(this));
	}

	public void setReturnResult(boolean returnResult) {
		this.returnResult = returnResult;
	}

	/**
	 * Returns true on failure, a null code included, after sending message what 9 with the reply
	 * message under "text" to CashAccountHandler; callers treat false as success.
	 */
	public boolean handleResponse(HttpResponse2 hr) {

		Logger.log("jonas", "CashAccount checkResponse:" + hr.getBody() + ";" + hr.getCode()
				+ "==" + hr.getMessage());
		boolean hasError = false;
		// 9999 表示成功
		if (hr.getCode() == null || !"9999".equals(hr.getCode())) {
			Message msg = handler.obtainMessage(9);
			Bundle data = msg.getData();
			data.putString("text", hr.getMessage());
			msg.setData(data);
			handler.sendMessage(msg);
			hasError = true;
		}
		return hasError;
	}

}
