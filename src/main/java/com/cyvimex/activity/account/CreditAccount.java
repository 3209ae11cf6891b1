/*
 * A form view for creating or editing a credit account, with a name, a remark, a currency and an
 * overdraft amount. submitAccount (new) and saveAccount (edit) check the fields the same way. In
 * demo mode they then save locally and return the account id; otherwise they show a progress
 * dialog, start a background thread and return null. The opening amount is stored as a voucher
 * with one entry: addInitialEntry, updateEntryAmount and deleteVoucher3 change it locally, then,
 * outside demo mode, post the voucher and its entries as XML through the shared params map and
 * store the version or ids the server returns. Failed responses reach the handler through
 * handleResponse.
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

public class CreditAccount extends
		LinearLayout {
	private Account account;
	private Subject subject;
	/**
	 * Passed to the DAO with the account, and also used as the key for getSubjectCate, which picks
	 * the debit/credit side of the opening entry.
	 */
	int accountType = 0;
	EditText nameEdit;
	EditText remarkEdit;
	TextView currencyText;
	EditText overdraftEdit;
	/**
	 * Stays 1 for new accounts; setEditorData replaces it with the edited subject's currency.
	 */
	Integer currencyId = 1; //默认币种
	Context context;
	SettingDao accountDao;
	private VoucherDao2 voucherDao;
	boolean editing= false;
	/**
	 * Shared by every post in this view: "tally" is put before each request and removed only after
	 * a "9999" response, while "platform" is added by addInitialEntry and never removed.
	 */
	Map params = new HashMap();	
	HttpHelper httpClient;
	String serverUrl;
	/**
	 * Message what used by handleResponse when it forwards a server error text to the handler.
	 */
	private final int errorMessageWhat = 9;

	private final int modeNew = 1;
	private final int modeEdit = 2;
	
	Handler handler = new CreditAccountHandler(this);
	private  View.OnClickListener currencyClickListener = new CreditCurrencyClickListener(this);
	/**
	 * When true, finishWithResult returns the new account id to the calling activity.
	 */
	private boolean hasResult = false;
	public CreditAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
	}

	public CreditAccount(Context context) {
		super(context);
		this.context = context;

		initViews();
	}
	
	/**
	 * Edit path: setEditorData must run first, because updateAccount writes into the account and
	 * subject loaded there.
	 */
	final Integer saveAccount(){
		String name = nameEdit.getText().toString().trim();
        String remark = remarkEdit.getText().toString().trim();
        String amount = overdraftEdit.getText().toString().trim();
        Integer accountId = null;
        if(name==null||"".equals(name)){
        	UiUtil.showToast(context,"账户名称不能为空!");
        	UiUtil.playLayoutAnimation(context,nameEdit);
    		return null;
        } else if (amount == null || "".equals(amount)) {
			UiUtil.showToast(context, "透支额不能为空!");
			UiUtil.playLayoutAnimation(context, overdraftEdit);
			return null;
		} else if (amount != null && !"".equals(amount)) {
			// Examples: "100" and "12.5" match; ".5", "1.", "1.234" and "-3" are rejected.
			String pattern = "\\d{1,12}[.]\\d{1,2}|\\d{1,12}"; //最大支持12位整数
			if (!amount.matches(pattern)) {
				UiUtil.showToast(context, "输入的金额不合法，最多只能有12位整数位，2位小数位!");
				UiUtil.playLayoutAnimation(context, overdraftEdit);
				return null;
			}
		} 
		// Only demo mode saves synchronously; the non-demo path returns null and leaves the saving
		// to the background thread.
		if (AppCache.getInstance(context).isDemo()) {
			accountId = updateAccount(name, amount);
			return accountId;
        } else {
            accountId = updateAccountInBackground();
		}
        return accountId;
	}

	/**
	 * Copies the form into the loaded subject, saves, then reconciles the opening voucher: an
	 * empty amount deletes any existing voucher, no voucher yet creates one through
	 * addInitialEntry, and an existing voucher gets its amount changed in place.
	 */
	private Integer updateAccount(String name,String amount) {
		this.subject.setSubjectName(name);
		this.subject.setRemark(this.remarkEdit.getText().toString().trim());	
		this.subject.setCurrencyId(this.currencyId);
		
		this.account.setAccountType(accountType);
		
		// Bumps the version by one on each save, e.g. 3 becomes 4.
		this.subject.setVer(this.subject.getVer()+1);
		accountDao.saveAccount(account, subject);
		Integer voucherId = accountDao.getVoucherIdBySubject(account.getSubjectId());
		if (amount == null || amount.equals("")) {
			if (voucherId == null) {
				Logger.log("robet", "no need to add acount entry");
			} else {
				deleteVoucher3(voucherId);
			}
			return account.getAccountId();
		} 
		if(voucherId==null){
			addInitialEntry(amount,subject.getSubjectId());
		} else{
			updateEntryAmount(voucherId,Double.parseDouble(amount));
		}
		return account.getAccountId();
	}
	/**
	 * Sets both amount fields. A zero amount does not remove rows; it marks the entry and the
	 * voucher with deleted "1", so setEditorData later shows "0.00". A nonzero amount sets the
	 * flags back to "0".
	 */
	void updateEntryAmount(Integer voucherId,
			double amount) {
		Entry entry = accountDao.getEntryByVoucher(voucherId);
		entry.setAmount(amount);
		entry.setInputAmount(amount);
		entry.setDeleted(amount==0?"1":"0");
		accountDao.update2(entry);
		Voucher voucher = accountDao.getVoucher(voucherId);
		voucher.setDeleted(amount==0?"1":"0");
		accountDao.update2(voucher);
		if (!AppCache.getInstance(context).isDemo()) {
				List list = accountDao.listEntries(voucherId);
				// The book id is cleared on the voucher object before it is serialized with its
				// entries under the voucher, entry and tally tags.
				voucher.setBookId(null);
				list.add(voucher);
				Map xmlClasses = new HashMap();
				xmlClasses.put("voucher", Voucher.class);
				xmlClasses.put("entry", Entry.class);
				xmlClasses.put("tally", ArrayList.class);
				String tallyXml = JsonUtils.toXml(list, xmlClasses);
				params.put("tally", tallyXml);
				Logger.log("robet", "CachAccount updateVoucher() updateVoucher tallyXml="
						+ tallyXml);
				HttpResponse2 response = httpClient.post(serverUrl+"/api/app!updateVoucher.do", params);
				// False means the server returned code "9999"; only then is the new version read
				// from the response and stored for the voucher.
				if(!handleResponse(response)){
					params.remove("tally");
					xmlClasses.clear();
					xmlClasses.put("ver", int.class);
					Integer ver = (Integer) JsonUtils.fromXml(response.getContent(),
							xmlClasses);
					accountDao.updateVoucherVer(voucherId, ver);
				}
			}
	}

	/**
	 * The context must be an Activity, because of the casts. The extra is set only when both the
	 * id is non-null and hasResult is true; the toast text depends on updating.
	 */
	void finishWithResult(Integer accountId,boolean updating) {
		if (accountId != null) {
			if (hasResult) {
				Intent it = new Intent();
				it.putExtra("account_add_id", accountId);
				((Activity) context).setResult(Activity.RESULT_OK, it);
			}
		}
		if (updating) {
			UiUtil.showToast(context, "修改成功");
		} else {
			UiUtil.showToast(context, "保存成功");
		}
		((Activity) context).finish();
		((Activity) context).sendBroadcast(new Intent("com.cyvimex.account.changed"));
	}
	/**
	 * A zero amount, such as "0.00", parses to 0.0 and returns before any voucher is created.
	 */
	void addInitialEntry(String amount,int subjectId) {
		Double amount1 = Double.parseDouble(amount);
		if(amount1 == 0) {
			return ;
		}
		String drcr = "";
		// A category of "1" gives drcr "0" and "2" gives "1"; any other category leaves drcr as an
		// empty string.
		String cateCode = accountDao.getSubjectCate(String.valueOf(accountType));
		if (cateCode.equals("1")) {
			drcr = "0";
		} else if (cateCode.equals("2")) {
			drcr = "1";
		}
		
		Voucher newVoucher = new Voucher();
		newVoucher.setActionType("0");
		newVoucher.setTenantId(AppCache.getInstance(context).getTenantId3());
		newVoucher.setBookId(AppCache.getInstance(context).getBook2().getBookId());
		newVoucher.setBizType("10");
		newVoucher.setActivity("期初余额");
		newVoucher.setVer(0);
        newVoucher.setTradeTime(new Date());
		Entry entry = new Entry();
		entry.setEntryType("1");
		entry.setDrcr(drcr);
		entry.setInputAmount(amount1);
		entry.setSubjectId(subjectId);
		
		// The returned id is used to reread the saved entries and voucher for the upload.
		Integer voucherId = voucherDao.saveVoucher(newVoucher,entry);
		
		if (!AppCache.getInstance(context).isDemo()) {
			List list = accountDao.listEntries(voucherId);
			list.add(accountDao.getVoucher(voucherId));
			Map xmlClasses = new HashMap();
			xmlClasses.put("voucher", Voucher.class);
			xmlClasses.put("entry", Entry.class);
			xmlClasses.put("tally", ArrayList.class);
			String tallyXml = JsonUtils.toXml(list, xmlClasses);
			params.put("platform", context.getString(R.string.platform));
			params.put("tally", tallyXml);
			Logger.log("robet", "CachAccount saveVoucher() addVouchers tallyXml="
					+ tallyXml);
			HttpResponse2 response = httpClient.post(serverUrl+"/api/app!addVoucher.do", params);
			if(!handleResponse(response)){
				params.remove("tally");
				Logger.log("robet", "CachAccount saveVoucher() tallyResp:"
						+ response.getContent());
				// The "tallyIds" map from the response is handed to updateTallyDataIds for this
				// voucher.
				Map tallyIds = (Map) JsonUtils.fromXml(response.getContent(),
						Map.class, "tallyIds");
				accountDao.updateTallyDataIds(voucherId,tallyIds);
			}
		}
	}

	/**
	 * Both constructors set context before calling this, since the DAOs are built from it; the
	 * inflation must happen before any field lookup by id.
	 */
	private void initViews() {
		LayoutInflater.from(this.getContext()).inflate(R.layout.account_credit_layout, this);
		nameEdit = (EditText)this.findViewById(R.id.account_credit_name_edit);
		remarkEdit = (EditText)this.findViewById(R.id.account_credit_remark_edit);
		currencyText = (TextView)this.findViewById(R.id.account_credit_currency_text);
		currencyText.setOnClickListener(currencyClickListener);

		overdraftEdit=(EditText)this.findViewById(R.id.account_credit_overdraft_edit);
		overdraftEdit.setOnTouchListener(new CreditAmountTouchListener(this));
	    accountDao = new SettingDao(context);
	    voucherDao = new VoucherDao2(context);
	    // Base server address from a string resource; each request appends its endpoint path to
	    // it.
	    serverUrl = context.getString(R.string.zx);
		httpClient = new HttpHelper();	
	}

	/**
	 * Builds a label as name followed by the code in parentheses, e.g. "Yuan(CNY)" for such a
	 * currency.
	 */
	private String getCurrencyLabel(Integer currencyId) {
		Currency currency = (Currency) accountDao.findById(currencyId , Currency.class);
		return currency.getCurrencyName()+"("+currency.getCode()+")";
	}

	/**
	 * The local account variable shadows the field, so the field stays untouched. addAccount
	 * returns the new subject id, and the account id is then looked up by that subject.
	 */
	private Integer createAccount(String name,String amount) {
		//新增科目
		Account account = new Account();
        account.setAccountType(accountType);
        
		Subject subject = new Subject();
		subject.setSubjectName(name);
		subject.setRemark(remarkEdit.getText().toString().trim());	
		subject.setCurrencyId(currencyId);
		int subjectId = accountDao.addAccount(account,subject);
		if(amount==null||"".equals(amount)){
			Logger.log("robet","初始金额为空,不添加entry条目!");
			return accountDao.getAccountIdBySubject(subjectId);
		}
		addInitialEntry(amount,subjectId);
			return accountDao.getAccountIdBySubject(subjectId);
	}
	
	/**
	 * Always returns null; the thread receives this view plus the loaded account and subject.
	 */
	private Integer updateAccountInBackground() {
		UiUtil.showProgress(context, "账户新增", "正在修改账户!");
		new CreditUpdateThread(this,this.account,this.subject).start();
		return null;
	}


	private Integer addAccountInBackground() {
		UiUtil.showProgress(context, "账户新增", "正在新增账户!");
		new AddCreditAccountThread(this).start();
		return null;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	/**
	 * Loads the account and subject by id, fills the form, then locks the currency so an edit
	 * cannot change it.
	 */
	public void setEditorData(int accountId, int subjectId) {
		editing = true;
		account = (Account)accountDao.findById(accountId, Account.class);
		subject =  (Subject)accountDao.findById(subjectId, Subject.class);
		currencyId = subject.getCurrencyId();
		nameEdit.setText(subject.getSubjectName());
		nameEdit.setSelection(subject.getSubjectName().length());  //将焦点定位到文字的末尾
		remarkEdit.setText(subject.getRemark());
		currencyText.setText(getCurrencyLabel(currencyId));
		Integer voucherId = accountDao.getVoucherIdBySubject(subjectId);
		Entry entry0 = null;
		// The entry is looked up only when the subject already has an opening voucher.
		if(voucherId!=null)
			entry0 =  voucherDao.findEntry(voucherId, 0);
		// "0.00" is shown when there is no opening entry or its deleted flag is anything but "0".
		// Otherwise the opening entry's input amount is shown.
		if(entry0==null||entry0.getDeleted()==null||!"0".equals(entry0.getDeleted()) ) {
			overdraftEdit.setText("0.00");
		}else {
			overdraftEdit.setText(""+entry0.getInputAmount());
		}
		Logger.log("robet", "CashAccount setEditorData voucherId=" + voucherId
				+ ";entry0=" +entry0+"");
		
		// Disables the currency click and hides its icon.
		currencyText.setEnabled(false);
		this.findViewById(R.id.account_currency_icon).setVisibility(View.GONE);
	}


	/**
	 * Despite the name, the given button gets the save listener, not a currency picker.
	 */
	public void bindCurrencyClick(View btn) {
		btn.setOnClickListener(new CreditSaveClickListener(this));
	}


	public void setHasResult(boolean hasResult) {
		this.hasResult = hasResult;
	}
	
	/**
	 * New-account path with the same checks as saveAccount; demo mode saves through createAccount.
	 */
	final Integer submitAccount(){
		String name = nameEdit.getText().toString().trim();
        String remark = remarkEdit.getText().toString().trim();
        String amount = overdraftEdit.getText().toString().trim();
        Integer accountId = null;
        if(name==null||"".equals(name)){
        	UiUtil.showToast(context,"账户名称不能为空!");
        	UiUtil.playLayoutAnimation(context,nameEdit);
    		return null;
        } else if (amount == null || "".equals(amount)) {
			UiUtil.showToast(context, "透支额不能为空!");
			UiUtil.playLayoutAnimation(context, overdraftEdit);
			return null;
		} else if (amount != null && !"".equals(amount)) {
			String pattern = "\\d{1,12}[.]\\d{1,2}|\\d{1,12}"; //最大支持12位整数
			if (!amount.matches(pattern)) {
				UiUtil.showToast(context, "输入的金额不合法，最多只能有12位整数位，2位小数位!");
				UiUtil.playLayoutAnimation(context, overdraftEdit);
				return null;
			}
		} 
		if (AppCache.getInstance(context).isDemo()) {
			accountId = createAccount(name, amount);
			return accountId;
        } else {
            accountId = addAccountInBackground();
		}
        return accountId;
	}
	/**
	 * A "9999" code returns false at once. A null code or any other code posts a message with the
	 * response text to the handler and returns true, so callers treat false as success.
	 */
	public boolean handleResponse(HttpResponse2 response) {
		boolean catched = false;
		Logger.log("返回结果:", response.getContent()+";"+response.getCode()+"=="+response.getMessage());
		if(response.getCode()!=null&&"9999".equals(response.getCode()))
			return catched =false;
		Message msg = handler.obtainMessage(errorMessageWhat);
		Bundle data = msg.getData();
		data.putString("text", response.getMessage());
		msg.setData(data);
		handler.sendMessage(msg);
		catched =true;
		return catched;
	}

	/**
	 * The argument is a voucher id, as updateAccount passes. The voucher and its entries are read
	 * after the local delete and posted to the same updateVoucher endpoint as edits; on success
	 * the returned version is stored.
	 */
	final void deleteVoucher3(Integer accountId) {
		accountDao.deleteVoucher(accountId);		
		if (!AppCache.getInstance(context).isDemo()) {
			List list = accountDao.listEntries(accountId);
			list.add(accountDao.getVoucher(accountId));
			Map xmlClasses = new HashMap();
			xmlClasses.put("voucher", Voucher.class);
			xmlClasses.put("entry", Entry.class);
			xmlClasses.put("tally", ArrayList.class);
			String tallyXml = JsonUtils.toXml(list, xmlClasses);
			params.put("tally", tallyXml);
			Logger.log("robet", "CachAccount deleteVoucher() deleteVoucher tallyXml="
					+ tallyXml);
			HttpResponse2 response = httpClient.post(serverUrl+"/api/app!updateVoucher.do", params);
			if(!handleResponse(response)){
				params.remove("tally");
				xmlClasses.clear();
				xmlClasses.put("ver", int.class);
				Integer ver = (Integer) JsonUtils.fromXml(response.getContent(),
						xmlClasses);
				accountDao.updateVoucherVer(accountId, ver);
			}
		}
	}
}
