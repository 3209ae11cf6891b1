/*
 * Builds a form for creating or editing a debt account, along with the opening-balance voucher
 * that goes with it. The constructors inflate the layout and wire up the listeners; setEditorData
 * loads an existing account, subject, interest subject and payee into the fields. onSave and
 * onUpdate validate the input, then either write locally at once in demo mode or start a
 * background thread and return null. An opening balance becomes a voucher with one entry, saved
 * through the two DAOs. Outside demo mode it is also posted to the server as XML, and
 * handleResponse checks the reply before returned ids or versions are stored locally.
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
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Voucher;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebtAccount extends LinearLayout {

	EditText nameEdit;
	EditText remarkEdit;
	TextView currencyText;
	TextView amountText;
	private TextView accountText;
	TextView dateText;
	TextView payeeText;
	TextView interestText;
	/**
	 * Account type, 0 until setAccountType runs; saveVoucher2 looks up its subject category to
	 * choose the entry's debit or credit side.
	 */
	int accountType = 0;
	/**
	 * Starts at 1 and is replaced by the subject's currency in setEditorData, which then locks the
	 * currency field.
	 */
	Integer currencyId = 1;

	int maxLength;

	/**
	 * Only matters while initViews runs inside a constructor: false there makes the form load
	 * default interest, date and payee.
	 */
	boolean editMode = false;
	Payee payee;
	Subject interestSubject;
	Account account;
	Context context;
	private Subject subject;
	SettingDao store;

	/**
	 * Request parameters shared by every post; each post overwrites "tally", which is removed only
	 * after a successful reply, and "platform" stays once saveVoucher2 has added it.
	 */
	Map params = new HashMap();
	String serverUrl;
	HttpHelper httpClient;

	/**
	 * Message code used when handleResponse forwards a server error text to the handler.
	 */
	private final int toastWhat = 9;
	private final int typeDebit = 1;
	private final int typeCredit = 2;

	VoucherDao2 voucherManager;

	/**
	 * Layout-inflation constructor; editMode is still false here, so initViews loads the
	 * new-account defaults.
	 */
	public DebtAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews();
	}

	public DebtAccount(Context context, boolean edit) {
		super(context);
		this.context = context;
		this.editMode = edit;
		this.initViews();
	}

	/**
	 * Demo-mode create path: stores the account and its subject, adds an opening voucher only when
	 * an amount was typed, and returns the account id looked up from the id that addAccount
	 * returned.
	 */
	private Integer createAccount(String nameStr, String amountStr) {
		Account account = new Account();
		account.setAccountType(accountType);
		if (amountStr != null && !amountStr.equals("")) {
			account.setCoAmount(Double.valueOf(amountStr));
		} else {
			account.setCoAmount(0D);
		}
		// interestSubject is non-null here because onSave rejects the form without it.
		account.setCoSubjectId(this.interestSubject.getSubjectId());
		Subject subject = new Subject();
		subject.setSubjectName(nameStr);
		subject.setRemark(remarkEdit.getText().toString().trim());
		subject.setCurrencyId(currencyId);
		// The id returned here is passed on as the subject id, both for the voucher entry and for
		// the lookup on the last line.
		int accountId = store.addAccount(account, subject);
		if (amountStr != null && !"".equals(amountStr)) {
			saveVoucher2(amountStr, accountId);
		} else {
			Logger.log("devuser", "初始金额为空,不添加entry条目!");
		}
		return store.getAccountIdBySubject(accountId);
	}

	/**
	 * Joins the currency name and code, e.g. name "Dollar" and code "USD" give "Dollar(USD)".
	 */
	private String formatCurrencyLabel(Integer currencyId) {
		Currency currency = (Currency) store.findById(currencyId, Currency.class);
		StringBuilder sb = new StringBuilder(String.valueOf(currency.getCurrencyName()));
		sb.append("(").append(currency.getCode()).append(")");
		return sb.toString();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.account_debt_layout, this);
		nameEdit = (EditText) this.findViewById(R.id.account_debt_name_edit);
		remarkEdit = (EditText) this.findViewById(R.id.account_debt_remark_edit);
		currencyText = (TextView) findViewById(R.id.account_debt_currency_text);
		// clickListener is already set: Java runs field initializers after the super call and
		// before this constructor body, so before initViews.
		currencyText.setOnClickListener(clickListener);
		interestText = (TextView) this.findViewById(R.id.account_debt_interest_text);
		interestText.setOnClickListener(clickListener);
		amountText = (TextView) this.findViewById(R.id.account_debt_amount);
		accountText = (TextView) this.findViewById(R.id.account_debt_account_text);
		payeeText = (TextView) this.findViewById(R.id.account_debt_payee_text);
		dateText = (TextView) this.findViewById(R.id.account_debt_date_text);

		payeeText.setOnClickListener(clickListener);
		dateText.setOnClickListener(clickListener);
		store = new SettingDao(context);
		voucherManager = new VoucherDao2(context);

		serverUrl = context.getString(R.string.zx);
		httpClient = new HttpHelper();
		// In edit mode the defaults are skipped, because setEditorData fills these fields from
		// stored data.
		if (!this.editMode) {
			this.loadDefaults();
		}
	}

	/**
	 * Rewrites an existing opening voucher and its entry with the current payee, date and amount.
	 * payee must be non-null, which onUpdate checks first.
	 */
	void updateVoucher2(Integer voucherId, double amount) {
		// 修改凭证内容
		Voucher voucher = (Voucher) store.findById(voucherId, Voucher.class);
		voucher.setPayeeId(payee.getPayeeId());
		voucher.setTradeTime(DateUtil.parseDate(this.dateText.getText().toString().trim(), "yyyy-MM-dd"));
		// A zero amount keeps the rows but flags voucher and entry as deleted ("1"); any other
		// amount restores them ("0").
		voucher.setDeleted(amount == 0D ? "1" : "0");
		store.update2(voucher);
		// 修改entry条目
		Entry entry = store.getEntryByVoucher(voucherId);
		entry.setAmount(amount);
		entry.setInputAmount(amount);
		entry.setDeleted(amount == 0D ? "1" : "0");
		entry.setTradeTime(DateUtil.parseDate(this.dateText.getText().toString().trim(), "yyyy-MM-dd"));
		store.update2(entry);

		if (!AppCache.getInstance(context).isDemo()) {
			List entries = store.listEntries(voucherId);
			Voucher tallyVoucher = store.getVoucher(voucherId);
			// The book id is cleared on the voucher object that goes into the posted payload.
			tallyVoucher.setBookId(null);
			entries.add(tallyVoucher);
			Map typeMap = new HashMap();
			typeMap.put("voucher", Voucher.class);
			typeMap.put("entry", Entry.class);
			typeMap.put("tally", ArrayList.class);
			String tallyXml = JsonUtils.toXml(entries, typeMap);
			this.params.put("tally", tallyXml);
			Logger.log("devuser", "CachAccount updateVoucher() updateVoucher tallyXml=" + tallyXml);
			HttpResponse2 response = httpClient.post(serverUrl + "/api/app!updateVoucher.do", params);
			// handleResponse returns false for the success code, so this branch runs on success
			// and stores the server's new voucher version.
			if (!this.handleResponse(response)) {
				this.params.remove("tally");
				typeMap.clear();
				typeMap.put("ver", int.class);
				Integer ver = (Integer) JsonUtils.parse(response.getBody(), typeMap);
				store.updateVoucherVer(voucherId, ver);
			}
		}
	}

	private OnClickListener clickListener = new DebtAccountClickListener(this);
	private boolean returnResult = false;

	Handler handler = new DebtAccountHandler(this);

	/**
	 * Needs context to be an Activity. The result intent is set only when an id exists and
	 * setReturnResult(true) was called; the activity is finished and a change broadcast is sent
	 * either way.
	 */
	void finishWithResult(Integer id, boolean cancelCreate) {
		if (id != null && this.returnResult) {
			Intent intent = new Intent();
			intent.putExtra("account_add_id", id);
			((Activity) context).setResult(Activity.RESULT_OK, intent);
		}

		// cancelCreate picks the toast text: "修改成功" (modified successfully) when true, "保存成功"
		// (saved successfully) otherwise.
		if (cancelCreate) {
			UiUtil.showToast(context, "修改成功");
		} else {
			UiUtil.showToast(context, "保存成功");
		}
		((Activity) context).finish();
		((Activity) context).sendBroadcast(new Intent("com.cyvimex.account.changed"));
	}

	/**
	 * Creates the opening voucher with one entry for the given subject. A zero amount, e.g.
	 * "0.00", saves nothing. amountStr must be numeric, which the regex in onSave or onUpdate
	 * ensures.
	 */
	void saveVoucher2(String amountStr, int subjectId) {
		Logger.log("devuser", "DebtAccount saveVoucher accountType=" + accountType);
		Double amount = Double.parseDouble(amountStr);
		if (amount != 0D) {
			// 根据科目类别确定借贷方向
			String drcr = "";
			String cate = store.getSubjectCate(String.valueOf(accountType));
			// Subject category "1" gives drcr "0" and category "2" gives drcr "1"; any other
			// category leaves drcr empty.
			if (cate.equals("1")) {
				drcr = "0";
			} else if (cate.equals("2")) {
				drcr = "1";
			}
			Voucher voucher = new Voucher();
			voucher.setActionType("0");
			voucher.setTenantId(AppCache.getInstance(context).getTenantId3());
			voucher.setBookId(AppCache.getInstance(context).getBook2().getBookId());

			if (payee != null) {
				voucher.setPayeeId(payee.getPayeeId());
			}
			voucher.setBizType("10");
			voucher.setActivity("期初余额");
			voucher.setVer(0);
			voucher.setTradeTime(DateUtil.parseDate(this.dateText.getText().toString().trim(), "yyyy-MM-dd"));
			voucher.setCreateTime(new Date());
			Entry entry = new Entry();
			entry.setEntryType("1");
			entry.setDrcr(drcr);
			entry.setTradeTime(DateUtil.parseDate(this.dateText.getText().toString().trim(), "yyyy-MM-dd"));
			entry.setInputAmount(amount);
			entry.setSubjectId(subjectId);
			Integer voucherId = voucherManager.saveVoucher(voucher, entry);

			if (!AppCache.getInstance(context).isDemo()) {
				List tally = store.listEntries(voucherId);
				tally.add(store.getVoucher(voucherId));
				Map typeMap = new HashMap();
				typeMap.put("voucher", Voucher.class);
				typeMap.put("entry", Entry.class);
				typeMap.put("tally", ArrayList.class);
				String tallyXml = JsonUtils.toXml(tally, typeMap);
				// Put here only, so later update and delete posts from this view also carry the
				// platform value.
				this.params.put("platform", context.getString(R.string.platform));
				this.params.put("tally", tallyXml);
				Logger.log("devuser", "CachAccount saveVoucher() addVouchers tallyXml=" + tallyXml);
				HttpResponse2 response = httpClient.post(serverUrl + "/api/app!addVoucher.do", params);
				// On success the server's tallyIds map is written back onto the local voucher and
				// entries.
				if (!this.handleResponse(response)) {
					this.params.remove("tally");
					Logger.log("devuser", "CachAccount saveVoucher() tallyResp:" + response.getBody());
					Map tallyIds = (Map) JsonUtils.parse(response.getBody(), Map.class, "tallyIds");
					store.updateTallyDataIds(voucherId, tallyIds);
				}
			}
		}
	}

	/**
	 * Edit path that needs setEditorData first, since it changes the loaded account and subject in
	 * place. The subject version goes up by one on each save.
	 */
	private Integer updateAccount(String nameStr, String amountStr) {
		subject.setSubjectName(nameStr);
		subject.setRemark(remarkEdit.getText().toString().trim());
		subject.setCurrencyId(currencyId);

		account.setAccountType(accountType);
		if (amountStr != null && !amountStr.equals("")) {
			account.setCoAmount(Double.valueOf(amountStr));
		} else {
			account.setCoAmount(0D);
		}
		subject.setVer(subject.getVer().intValue() + 1);
		store.saveAccount(account, subject);
		Integer voucherId = store.getVoucherIdBySubject(account.getSubjectId());
		
		// Four cases: amount typed and no voucher, create one; amount typed and voucher found,
		// update it (zero flags it deleted); no amount but voucher found, delete it; neither, do
		// nothing.
		if (amountStr != null && !amountStr.equals("")) {
			if (voucherId == null) {
				// 期初凭证未找到说明以前不存在期初凭证 需要新增
				saveVoucher2(amountStr, subject.getSubjectId());
			} else {
				// 修改期初凭证
				updateVoucher2(voucherId, Double.parseDouble(amountStr));
			}
		} else {
			if (voucherId == null) {
				Logger.log("devuser", "no need to add acount entry");
			} else {
				// 期初凭证存在，但是前端无输入，删除期初凭证
				deleteVoucher4(voucherId);
			}
		}
		return account.getAccountId();
	}

	/**
	 * Defaults for a new account: the interest field is filled later through a posted runnable,
	 * the date is today, and the default payee is used when one exists.
	 */
	private void loadDefaults() {
		interestText.post(new InterestPostRunnable(this));
		dateText.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
		payee = voucherManager.findDefaultPayee();
		if (payee != null) {
			payeeText.setText(payee.getPayeeName());
		}
	}

	/**
	 * Deletes the voucher locally, then reads it and its entries back and sends them to the same
	 * update endpoint used by updateVoucher2, storing the returned version on success.
	 */
	final void deleteVoucher4(Integer voucherId) {
		store.deleteVoucher(voucherId);
		if (!AppCache.getInstance(context).isDemo()) {
			List entries = store.listEntries(voucherId);
			entries.add(store.getVoucher(voucherId));
			Map typeMap = new HashMap();
			typeMap.put("voucher", Voucher.class);
			typeMap.put("entry", Entry.class);
			typeMap.put("tally", ArrayList.class);
			String tallyXml = JsonUtils.toXml(entries, typeMap);
			this.params.put("tally", tallyXml);
			Logger.log("devuser", "CachAccount deleteVoucher() deleteVoucher tallyXml=" + tallyXml);
			HttpResponse2 response = httpClient.post(serverUrl + "/api/app!updateVoucher.do", params);
			if (!this.handleResponse(response)) {
				this.params.remove("tally");
				typeMap.clear();
				typeMap.put("ver", int.class);
				Integer ver = (Integer) JsonUtils.parse(response.getBody(), typeMap);
				store.updateVoucherVer(voucherId, ver);
			}
		}
	}

	/**
	 * Returns null after any failed check, and also outside demo mode, where the update runs on a
	 * thread.
	 */
	final Integer onUpdate() {
		String nameStr = nameEdit.getText().toString().trim();
		String remark = remarkEdit.getText().toString().trim();
		String amountStr = amountText.getText().toString().trim();
		if (nameStr == null || "".equals(nameStr)) {
			UiUtil.showToast(context, "账户名称不能为空!");
			UiUtil.playLayoutAnimation(context, nameEdit);
			return null;
		}
		if (payee == null) {
			UiUtil.showToast(context, "人员不能为空!");
			UiUtil.playLayoutAnimation(context, payeeText);
			return null;
		}
		if (interestSubject == null) {
			UiUtil.showToast(context, "利息类别不能为空!");
			return null;
		}
		// An empty amount is allowed; otherwise 1 to 12 integer digits with an optional 1 to 2
		// decimals: "123.45" and "7" pass, "1.234" and ".5" fail.
		if (!"".equals(amountStr) && !amountStr.matches("\\d{1,12}[.]\\d{1,2}|\\d{1,12}")) {
			UiUtil.showToast(context, "输入的金额不合法，最多只能有12位整数位，2位小数位!");
			UiUtil.playLayoutAnimation(context, amountText);
			return null;
		}

		// Only demo mode writes synchronously here; otherwise startUpdateTask shows a progress
		// dialog and returns null.
		Integer id = null;
		if (AppCache.getInstance(context).isDemo()) {
			id = updateAccount(nameStr, amountStr);
		} else {
			id = startUpdateTask();
		}
		return id;
	}

	/**
	 * Same checks as onUpdate; a non-null id comes back only from the demo-mode createAccount
	 * path.
	 */
	final Integer onSave() {
		String nameStr = nameEdit.getText().toString().trim();
		String remark = remarkEdit.getText().toString().trim();
		String amountStr = amountText.getText().toString().trim();
		if (nameStr == null || "".equals(nameStr)) {
			UiUtil.showToast(context, "账户名称不能为空!");
			UiUtil.playLayoutAnimation(context, nameEdit);
			return null;
		}
		if (payee == null) {
			UiUtil.showToast(context, "人员不能为空!");
			UiUtil.playLayoutAnimation(context, payeeText);
			return null;
		}
		if (interestSubject == null) {
			UiUtil.showToast(context, "利息类别不能为空!");
			return null;
		}
		if (!"".equals(amountStr) && !amountStr.matches("\\d{1,12}[.]\\d{1,2}|\\d{1,12}")) {
			UiUtil.showToast(context, "输入的金额不合法，最多只能有12位整数位，2位小数位!");
			UiUtil.playLayoutAnimation(context, amountText);
			return null;
		}

		Integer id = null;
		if (AppCache.getInstance(context).isDemo()) {
			id = createAccount(nameStr, amountStr);
		} else {
			id = startCreateTask();
		}
		return id;
	}

	/**
	 * Always returns null; the result comes from the started thread.
	 */
	private Integer startCreateTask() {
		UiUtil.showProgress(context, "账户新增", "正在新增账户!");
		new AddDebtAccountThread(this).start();
		return null;
	}

	private Integer startUpdateTask() {
		UiUtil.showProgress(context, "账户新增", "正在修改账户!");
		// Hands the thread the account and subject that setEditorData loaded.
		new DebtAccountUpdateThread(this, account, subject).start();
		return null;
	}

	/**
	 * Prepares a new account: account type 7 gets a maxLength of 20, any other type 11.
	 */
	public void setAccountType(int accountType) {
		this.editMode = false;
		this.accountType = accountType;
		if (accountType == Integer.parseInt("7")) {
			this.maxLength = 20;
		} else {
			this.maxLength = 11;
		}
	}

	/**
	 * Loads the account, its subject, its interest subject (when coSubjectId is set), its opening
	 * voucher entry and its payee into the form. accountType is not set here, so maxLength follows
	 * whatever type is already stored.
	 */
	public void setEditorData(int accountId, int subjectId) {
		this.editMode = true;
		if (this.accountType == Integer.parseInt("7")) {
			this.maxLength = 20;
		} else {
			this.maxLength = 11;
		}
		account = (Account) store.findById(accountId, Account.class);
		subject = (Subject) store.findById(subjectId, Subject.class);
		Integer interestSubjectId = account.getCoSubjectId();
		if (interestSubjectId != null) {
			this.interestSubject = (Subject) store.findById(interestSubjectId, Subject.class);
		}
		this.currencyId = subject.getCurrencyId();
		this.nameEdit.setText(subject.getSubjectName());
		// Puts the cursor after the loaded name.
		this.nameEdit.setSelection(subject.getSubjectName().length());
		this.remarkEdit.setText(subject.getRemark());
		this.currencyText.setText(formatCurrencyLabel(this.currencyId));
		if (interestSubject != null) {
			this.interestText.setText(interestSubject.getSubjectName());
		}
		this.currencyText.setEnabled(false);
		findViewById(R.id.account_currency_icon).setVisibility(View.GONE);
		
		Integer voucherId = store.getVoucherIdBySubject(Integer.valueOf(subjectId));
		Entry entry = null;
		if (voucherId != null) {
			entry = voucherManager.findEntry(voucherId, Integer.valueOf(0));
		}
		Logger.log("devuser", "CashAccount setEditorData voucherId=" + voucherId + ";entry0=" + entry);
		// The stored amount is shown only when the entry exists and is not flagged deleted;
		// otherwise "0.00" appears.
		if (entry != null && entry.getDeleted() != null && "0".equals(entry.getDeleted())) {
			this.amountText.setText(FormatUtil.formatCurrency(entry.getAmount()));
		} else {
			this.amountText.setText("0.00");
		}
		if (entry != null) {
			this.dateText.setText(DateUtil.formatDate(entry.getTradeTime(), "yyyy-MM-dd"));
		} else {
			this.dateText.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
		}
		
		
		// Uses the payee linked to the subject, or else the default payee; the field stays blank
		// if neither exists.
		Integer payeeId = store.getPayeeIdBySubject(Integer.valueOf(subjectId));
		if (payeeId != null) {
			payee = (Payee) store.findById(payeeId, Payee.class);
		} else {
			payee = voucherManager.findDefaultPayee();
		}
		if (payee != null) {
			this.payeeText.setText(payee.getPayeeName());
		}
	}

	public void bindClick(View cancelView) {
		cancelView.setOnClickListener(new BindClickListener(this));
	}

	public void setReturnResult(boolean returnResult) {
		this.returnResult = returnResult;
	}

	/**
	 * Returns false on success (code "9999") and true on any other or missing code. On failure it
	 * sends the server message to the handler under "text" with toastWhat, instead of showing it
	 * directly.
	 */
	public boolean handleResponse(HttpResponse2 response) {
		boolean success = true;
		Logger.log("返回结果:", response.getBody() + ";" + response.getCode() + "==" + response.getMessage());
		// 返回码为9999时表示成功
		if (response.getCode() != null && "9999".equals(response.getCode())) {
			success = false;
		} else {
			Message msg = handler.obtainMessage(this.toastWhat);
			Bundle responseData = msg.getData();
			responseData.putString("text", response.getMessage());
			msg.setData(responseData);
			handler.sendMessage(msg);
		}
		return success;
	}

}
