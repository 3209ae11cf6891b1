/*
 * Form view that creates or edits an account along with its opening-balance voucher. In demo mode
 * saveNew and saveEdited validate the input, write to the local stores and return the account id
 * at once. Otherwise they show a progress dialog, start a worker thread and return null, and
 * results come back as messages on handler. saveInitialBalance, updateEntryAmount and
 * deleteVoucher5 keep the voucher in step with the amount field and, outside demo mode, also post
 * the change using the shared params map.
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

public class OnlineAccount extends LinearLayout {

	EditText nameEdit;
	EditText remarkEdit;
	TextView currencyText;
	EditText amountEdit;
	SettingDao accountStore;
	private VoucherDao2 voucherStore;
	Context context;
	/**
	 * Account being edited; null until setEditorData loads it.
	 */
	Account account;
	int accountType = 0;
	/**
	 * Currency for a new subject; setEditorData replaces it with the edited subject's own.
	 */
	Integer currencyId = 1;
	boolean editMode = false;
	private Subject subject;
	/**
	 * Shared by the voucher and account posts; keys such as appAuth, platform, tally and subAcc
	 * stay in it between calls unless removed.
	 */
	Map params = new HashMap();
	String baseUrl;
	HttpHelper httpClient;
	private final int errorWhat = 9;
	private final int resultWhat = 1;
	private final int successWhat = 2;


	public OnlineAccount(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public OnlineAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Demo-mode creation: stores an account with the opening amount (0 when blank) and a subject
	 * with name, remark and currencyId. It adds the opening voucher only for a non-blank balance,
	 * then returns the account id looked up from the new subject id.
	 */
	private Integer addAccount(String name, String balance) {
		Account account = new Account();
		account.setAccountType(accountType);
		if (balance != null && (!balance.equals(""))) {
			account.setCoAmount(Double.valueOf(balance));
		} else
			account.setCoAmount(0d);
		Subject subject = new Subject();
		subject.setSubjectName(name);
		subject.setRemark(remarkEdit.getText().toString().trim());
		subject.setCurrencyId(currencyId);
		int subjectId = accountStore.addAccount(account, subject);
	
		if (balance != null && !"".equals(balance))
			saveInitialBalance(balance, subjectId);
		else
			Logger.log("tobin", "初始金额为空,不添加entry条目!");
		Integer accountId = accountStore.getAccountIdBySubject(subjectId);
		return accountId;
	}

	/**
	 * Demo-mode edit of the loaded account: saves name, remark and opening amount with ver + 1, then
	 * adds, updates or deletes the opening-balance voucher to match.
	 */
	private Integer updateAccount(String name, String balance) {
		// Needs account and subject loaded by setEditorData, the only place both are set.
		if (balance != null && (!balance.equals("")))
			account.setCoAmount(Double.valueOf(balance));
		else
			account.setCoAmount(0d);
		subject.setSubjectName(name);
		subject.setRemark(remarkEdit.getText().toString().trim());
		subject.setVer(subject.getVer() + 1);
		accountStore.saveAccount(account, subject);
		Integer voucherId = accountStore.getVoucherIdBySubject(account.getSubjectId());
		if (balance != null && !"".equals(balance)) {
			if (voucherId == null)
				saveInitialBalance(balance, subject.getSubjectId());
			else
				updateEntryAmount(voucherId, Double.parseDouble(balance));
		} else if (voucherId != null)
			deleteVoucher5(voucherId);
		return account.getAccountId();
	}

	/**
	 * Builds "name(code)"; for example, name Dollar and code USD give "Dollar(USD)". The id must
	 * match a stored Currency because the result is dereferenced.
	 */
	private String getCurrencyLabel(Integer id) {
		Currency c = (Currency) accountStore.findById(id, Currency.class);
		StringBuilder label = new StringBuilder(String.valueOf(c.getCurrencyName()));
		label.append("(").append(c.getCode()).append(")");
		return label.toString();
	}


	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.account_online_layout, this);
		nameEdit = (EditText) findViewById(R.id.account_online_name_edit);
		remarkEdit = (EditText) findViewById(R.id.account_online_remark_edit);
		currencyText = (TextView) findViewById(R.id.account_online_currency_text);
		currencyText.setOnClickListener(clickListener);
		amountEdit = (EditText) findViewById(R.id.account_online_amount_edit);
		amountEdit.setOnTouchListener(new ZeroClearTouchListener(
				OnlineAccount.this));
		accountStore = new SettingDao(context);
		voucherStore = new VoucherDao2(context);
		baseUrl = context.getString(R.string.zx);
		httpClient=new HttpHelper();


	}

	/**
	 * Static bridges such as this one let OnlineAccountUpdateThread call private methods like
	 * updateEntryAmount and saveInitialBalance.
	 */
	static void access$900(OnlineAccount owner, Integer voucherId, double money) {
		owner.updateEntryAmount(voucherId, money);
	}

	static void access$1000(OnlineAccount owner, Integer accountId, boolean editMode) {
		owner.finishWithResult(accountId, editMode);
	}

	static void access$1100(OnlineAccount owner, String amount, int subjectId) {
		owner.saveInitialBalance(amount, subjectId);
	}

	/**
	 * Sets the voucher's entry to money and flags both entry and voucher deleted "1" when money is
	 * 0, else "0", so a zero balance hides the voucher while keeping its rows. Outside demo mode
	 * the entries plus voucher are posted as a tally to updateVoucher, and on success the returned
	 * ver is stored on the local voucher.
	 */
	private void updateEntryAmount(Integer voucherId, double money) {
		Entry entry = accountStore.getEntryByVoucher(voucherId);
		entry.setAmount(money);
		entry.setInputAmount(money);
		if (money == 0d)
			// 该项为可删除的
			entry.setDeleted("1");
		else
			entry.setDeleted("0"); // 该条目为正常条目
		accountStore.update2(entry);
		Voucher voucher = accountStore.getVoucher(voucherId);
		if (money == 0d)
			voucher.setDeleted("1");
		else
			voucher.setDeleted("0");
		accountStore.update2(voucher);
		if (!AppCache.getInstance(context).isDemo()) {

			List list = accountStore.listEntries(voucherId);
			voucher.setBookId(null);// 用于传输,先将book_id置为null
			// The voucher goes after its entries; the type map pairs the names voucher, entry and
			// tally with their classes for JsonUtils.toXml.
			list.add(voucher);
			Map type = new HashMap();
			type.put("voucher", Voucher.class);
			type.put("entry", Entry.class);
			type.put("tally", ArrayList.class);
			String tallyXml = JsonUtils.toXml(list, type);
			params.put("tally", tallyXml);
			Logger.log("tobin", "CachAccount updateVoucher() updateVoucher tallyXml="+tallyXml);
			HttpResponse2 response = httpClient.post(this.baseUrl
							+ "/api/app!updateVoucher.do", params);
			// handleResponse returns false on success, hence the negation.
			if(!handleResponse(response)){
				params.remove("tally");
				type.clear();
				type.put("ver", int.class);
				Integer ver = (Integer) JsonUtils.fromXml(response.getBody(), type);
				accountStore.updateVoucherVer(voucherId, ver);
			}
		}
	}


	// 处理返回的结果.
	void finishWithResult(Integer accountId, boolean editMode) {
		// A result intent is set only when an id exists and returnResult is true. context must be
		// an Activity, since it is cast for setResult and finish; the account-changed broadcast
		// follows finish.
		if (accountId != null && returnResult) {
			Intent it = new Intent();
			it.putExtra("account_add_id", accountId);
			((Activity) context).setResult(Activity.RESULT_OK, it);
		}
		if (editMode)
			UiUtil.showToast(context, "修改成功");
		else
			UiUtil.showToast(context, "保存成功");
		((Activity) context).finish();// 处理完后关闭activity
		((Activity) context).sendBroadcast(new Intent(
				"com.cyvimex.account.changed"));
	}

	// 新增账户时保存期初余额
	private void saveInitialBalance(String amount, int subjectId) {
		// amount must parse as a double, which saveNew and saveEdited check first. A zero amount
		// such as "0.00" saves nothing. Otherwise drcr comes from the category of accountType: "1"
		// gives "0", "2" gives "1", and anything else leaves it empty. The voucher, stamped with
		// tenant, book, the current time and ver 0, is saved with its single entry.
		Double amt = Double.parseDouble(amount);
		if (amt != 0d) {
			String drcr = "";
			String accountCate = accountStore
					.getSubjectCate(String.valueOf(accountType));
			if (accountCate.equals("1")) {
				drcr = "0";
			} else if (accountCate.equals("2")) {
				drcr = "1";
			}
			Voucher voucher = new Voucher();
			voucher.setActionType("0");
			voucher.setTenantId(AppCache.getInstance(context).getTenantId3());
			voucher.setBookId(AppCache.getInstance(context).getBook2()
					.getBookId());
			voucher.setBizType("10");
			voucher.setActivity("期初余额");
			voucher.setVer(0);
			voucher.setTradeTime(new Date());
			Entry entry = new Entry();
			entry.setEntryType("1");
			entry.setDrcr(drcr);
			entry.setInputAmount(amt);
			entry.setSubjectId(subjectId);
			Integer vid = voucherStore.saveVoucher(voucher, entry);
			// 保存成功. 决定是否需要同步
			if (!AppCache.getInstance(context).isDemo()) {
				List list = accountStore.listEntries(vid);
				list.add(accountStore.getVoucher(vid));
				Map type = new HashMap();
				type.put("voucher", Voucher.class);
				type.put("entry", Entry.class);
				type.put("tally", ArrayList.class);
				String tallyXml = JsonUtils.toXml(list, type);
				// The platform string is added to params and stays there. On success the tallyIds
				// map in the reply is stored against the local voucher through updateTallyDataIds.
				this.params.put("platform", this.context.getString(R.string.platform));
				this.params.put("tally", tallyXml);
				Logger.log("tobin", "CachAccount saveVoucher() addVouchers tallyXml="+tallyXml);
				HttpResponse2 response = httpClient
								.post(this.baseUrl
										+ "/api/app!addVoucher.do", params);
				if (!handleResponse(response)) {
					params.remove("tally");
					Logger.log("tobin", "CachAccount saveVoucher() tallyResp:"+response.getBody());
					Map tallyIds = (Map) JsonUtils.fromXml(response.getBody(),
							Map.class, "tallyIds");
					accountStore.updateTallyDataIds(vid, tallyIds);
				}

			}
		}
	}
	
	// 新增账户
	final Integer saveNew() {
		// A blank name, or a non-blank amount failing the pattern, shows a toast, animates the
		// field and returns null. The pattern takes 1 to 12 integer digits, optionally followed by
		// a point and 1 or 2 decimals: "12", "12.5" and "12.50" pass, while "12.", ".5" and 13
		// digits fail. A blank amount is accepted.
		String name = nameEdit.getText().toString().trim();
		String remark = remarkEdit.getText().toString().trim();
		String amount = amountEdit.getText().toString().trim();
		Integer resp = null;

		// 验证基本的合法性
		if (name == null || "".equals(name)) {
			UiUtil.showToast(context, "账户名称不能为空!");
			UiUtil.playLayoutAnimation(context, nameEdit);
			return resp;
		}
		if (!"".equals(amount)) {
			if (!amount.matches("\\d{1,12}[.]\\d{1,2}|\\d{1,12}")) {
				UiUtil.showToast(context, "输入的金额不合法，最多只能有12位整数位，2位小数位!");
				UiUtil.playLayoutAnimation(context, amountEdit);
				return resp;
			}
		}

		// Only demo mode returns an id here; the other path returns null while OnlineAddThread
		// does the work.
		if (AppCache.getInstance(context).isDemo()) {
			resp = addAccount(name, amount);
		} else {
			resp = startAddThread();
		}
		return resp;
	}

	// 删除账户凭证
	final void deleteVoucher5(Integer voucherId) {
		// Deletes locally first. Outside demo mode it then posts the voucher's entries and voucher
		// to the same updateVoucher endpoint that edits use, and stores the returned ver on
		// success.
		accountStore.deleteVoucher(voucherId);
		if (!AppCache.getInstance(context).isDemo()) {
			List list = accountStore.listEntries(voucherId);
			list.add(accountStore.getVoucher(voucherId));
			Map type = new HashMap();
			type.put("voucher", Voucher.class);
			type.put("entry", Entry.class);
			type.put("tally", ArrayList.class);
			String tallyXml = JsonUtils.toXml(list, type);
			this.params.put("tally", tallyXml);
			Logger.log("tobin", "CachAccount deleteVoucher() deleteVoucher tallyXml="+tallyXml);
			HttpResponse2 response = httpClient
							.post(this.baseUrl
									+ "/api/app!updateVoucher.do", params);
			if(!handleResponse(response)){
				this.params.remove("tally");
				type.clear();
				type.put("ver", int.class);
				Integer ver = (Integer) JsonUtils.fromXml(response.getBody(), type);
				accountStore.updateVoucherVer(voucherId, ver);
			}
		}
	}
	
	// 保存编辑
	final Integer saveEdited() {
		
		// Same validation as saveNew; demo mode applies updateAccount directly, otherwise
		// OnlineAccountUpdateThread does the edit and null is returned.
		String name = nameEdit.getText().toString().trim();
		String remark = remarkEdit.getText().toString().trim();
		String amount = amountEdit.getText().toString().trim();
		Integer resp = null;

		// 验证基本的合法性
		if (name == null || "".equals(name)) {
			UiUtil.showToast(context, "账户名称不能为空!");
			UiUtil.playLayoutAnimation(context, nameEdit);
			return resp;
		}
		if (!"".equals(amount)) {
			if (!amount.matches("\\d{1,12}[.]\\d{1,2}|\\d{1,12}")) {
				UiUtil.showToast(context, "输入的金额不合法，最多只能有12位整数位，2位小数位!");
				UiUtil.playLayoutAnimation(context, amountEdit);
				return resp;
			}
		}

		if (AppCache.getInstance(context).isDemo()) {
			resp = updateAccount(name, amount);
		} else {
			resp = startUpdateThread();
		}
		return resp;
	}

	private Integer startAddThread() {
		UiUtil.showProgress(context, "账户新增", "正在新增账户!");
		new OnlineAddThread(this).start();
		return null;
	}

	private Integer startUpdateThread() {
		UiUtil.showProgress(context, "账户新增", "正在修改账户!");
		// The thread gets the same account and subject objects held in the fields and changes
		// their ids and values in place.
		new OnlineAccountUpdateThread(this, account, subject).start();
		return null;
	}

	public void setAccountType(int type) {
		accountType = type;
	}

	/**
	 * Must run before saveEdited, which needs account and subject. The amount shows the formatted
	 * entry only when an opening voucher exists and its entry is flagged deleted "0"; no voucher,
	 * no entry, a null flag or "1" all show "0.00". Currency is fixed while editing, so its text
	 * is disabled and its icon hidden.
	 */
	public void setEditorData(int accountId, int subjectId) {
		editMode = true;
		account = (Account) accountStore.findById(accountId, Account.class);
		subject = (Subject) accountStore.findById(subjectId, Subject.class);
		currencyId = subject.getCurrencyId();
		nameEdit.setText(subject.getSubjectName());
		nameEdit.setSelection(subject.getSubjectName().length());
		remarkEdit.setText(subject.getRemark());
		currencyText.setText(getCurrencyLabel(currencyId));

		Integer voucherId = accountStore.getVoucherIdBySubject(subjectId);
		Entry entry = null;
		if (voucherId != null)
			entry = voucherStore.findEntry(voucherId, 0);
		Logger.log("tobin", "CashAccount setEditorData voucherId="+voucherId+";entry0="+entry);
		if (entry == null || null == entry.getDeleted()
				|| !"0".equals(entry.getDeleted())) {
			amountEdit.setText("0.00");
		} else {
			amountEdit.setText(FormatUtil.formatCurrency(entry.getAmount()));
		}
		currencyText.setEnabled(false);
		findViewById(R.id.account_currency_icon).setVisibility(View.GONE);
	}

	/**
	 * Set by a field initializer, so it exists before the constructors call initViews, which
	 * attaches it to the currency text.
	 */
	private View.OnClickListener clickListener = new CurrencyClickListener(
			OnlineAccount.this);

	// 设置保存按钮的事件监听器
	public void setCurrencyClickListener(View v) {
		v.setOnClickListener(new OnlineAccountClickListener(OnlineAccount.this));
	}

	/**
	 * Workers reach the UI through this handler: handleResponse posts what 9 and
	 * OnlineAccountUpdateThread posts what 2.
	 */
	Handler handler = new OnlineAccountHandler(this);

	// 是否需要把刚保存账户的id传到上一个界面
	private boolean returnResult = false;

	public void setReturnResult(boolean b) {
		returnResult = b;
	}
	
	/**
	 * Returns true on failure: a null code or any code other than "9999" posts message 9 with the
	 * response message under "text". "9999" returns false and posts nothing. It is called from
	 * worker threads and touches the UI only by posting to handler.
	 */
	public boolean handleResponse(HttpResponse2 response){
		Logger.log("返回结果:", response.getBody()+";"+response.getCode()+"=="+response.getMessage());
		if(response.getCode()==null||!"9999".equals(response.getCode())){
			Message msg = handler.obtainMessage(9);
			Bundle data = msg.getData();
			data.putString("text", response.getMessage());
			msg.setData(data);
			handler.sendMessage(msg);
			return true;
		}
		return false;
	}
	
}
