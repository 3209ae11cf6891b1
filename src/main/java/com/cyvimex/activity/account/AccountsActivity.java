/*
 * Shows the account list screen. loadRows walks the account types in map order and builds one flat
 * list in which each type's title row (isCashflow true, with its icon name held in currencyId) is
 * followed by one row per account read from SettingDao. refreshTotals fills the asset, debt and
 * balance header from the DAO totals. setupList hands the rows to AccountListAdapter and registers
 * the change receiver, which onDestroy unregisters. Long-pressing an account row offers edit and
 * delete; delete runs locally in demo mode and otherwise starts AccountDeleteThread, and
 * handleResponse forwards failed server replies to AccountsHandler.
 */
package com.cyvimex.activity.account;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists every account type as a title row followed by its accounts, shows asset, debt and balance
 * totals, and rebuilds the list whenever "com.cyvimex.account.changed" is broadcast.
 */
public class AccountsActivity extends BaseActivity {
	/**
	 * Static DAO created in onCreate; every row query, total and delete below goes through it, so
	 * none of them may run before onCreate.
	 */
	static SettingDao accountDao;

	private final int stockTypeCode = 9;
	private final int savingTypeCode = 1;
	/**
	 * Stick value that marks a built-in account; onContextItemSelected refuses both edit and
	 * delete for such rows.
	 */
	private static final Integer builtinStick = 1;

	/**
	 * Currency names shown in brackets after each account.
	 */
	static CurrencyNames typeNames = new CurrencyNames();

	private static AccountListAdapter accountAdapter;
	private TextView assetTotalText;
	private TextView debtTotalText;
	private TextView balanceTotalText;

	private ImageView addIcon;

	private List rows;
	private ListView listView;

	Handler handler = new AccountsHandler(this);
	HttpHelper apiClient;
	String serverUrl;
	Map requestParams = new HashMap();

	private BroadcastReceiver changeReceiver = new AccountsReceiver(this);

	/**
	 * Keys are account type codes as strings. LinkedHashMap keeps insertion order, and loadRows
	 * relies on that order to pair each key with the iconNames entry at the same index.
	 */
	public static Map accountTypeNames = new LinkedHashMap();

	static {
		accountTypeNames.put("0", "现金");
		accountTypeNames.put("1", "储蓄");
		accountTypeNames.put("3", "储值卡券");
		accountTypeNames.put("4", "重大资产");
		
		accountTypeNames.put("5", "信用卡");

		accountTypeNames.put("6", "应收款");
		accountTypeNames.put("7", "应付款");

		accountTypeNames.put("9", "股票基金");

		accountTypeNames.put("12", "在线支付");

		accountTypeNames.put("15", "待摊费用");
	}

	/**
	 * Ten names, one per accountTypeNames key in the same order; adding a type to one without the
	 * other shifts every later icon or runs past the array end in loadRows.
	 */
	private static String[] iconNames = new String[] { "account_cash_icon",
			"account_saving_icon", "account_card_icon", "account_assert_icon",

			"account_credit_icon", "account_receivable_icon",
			"account_payable_icon",

			"account_stock_icon", "account_online_pay_icon",
			"account_amortize_icon"

	};

	/**
	 * Drawable id of a type's group icon, by name (see iconNames).
	 */
	static int getTypeIcon(String iconName) {
		return getResourceIdByName(iconName, R.drawable.account_cash_icon);
	}

	/**
	 * Returns true when the reply failed, a null code included. The failure text goes to the
	 * handler as message what 9 with the reply message under "text", so callers go on only when it
	 * returns false.
	 */
	public boolean handleResponse(HttpResponse2 hr) {
		Logger.log("返回结果:", hr.getBody() + ";" + hr.getCode() + "==" + hr.getMessage());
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

	/**
	 * 删除账户
	 * @param subjectId
	 * @param accountId
	 */
	private void deleteAccount(Integer subjectId, Integer accountId) {
		// Only loads the records and shows progress. AccountDeleteThread does the removal off the
		// UI thread.
		Subject subject = (Subject) accountDao.findById(subjectId.intValue(),
				Subject.class);
		Account account = (Account) accountDao.findById(accountId.intValue(),
				Account.class);

		UiUtil.showProgress(context, "账户删除", "正在删除账户!");

		new AccountDeleteThread(this, account, subject).start();

	}

	/**
	 * Binds the header total views, the add icon and the list, and registers the context menu; it
	 * must run after setContentView because every lookup uses findViewById.
	 */
	private void clearCache() {
		assetTotalText = (TextView) this
				.findViewById(R.id.account_assert_total_text);
		debtTotalText = (TextView) this
				.findViewById(R.id.account_debt_total_text);
		balanceTotalText = (TextView) this
				.findViewById(R.id.account_balance_total_text);
		addIcon = (ImageView) this.findViewById(R.id.account_titlebar_new);

		addIcon.setOnClickListener(addClickListener);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnCreateContextMenuListener(this);
	}
	
	/**
	 * Demo-mode delete: removes the account from the local database and rebuilds the list at once,
	 * with no server call.
	 */
	private void clearAccountEntry(Integer subjectId,Integer accountId) {
		accountDao.deleteAccount(subjectId.intValue(), accountId.intValue());
		
		this.reloadList();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		Logger.log("jonas", "AccountsActivity onCreateContextMenu ");

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		AccountFormData adap = (AccountFormData) rows.get(info.position);
		// Title rows get no menu. Item id 0 is edit and id 1 is delete, and onContextItemSelected
		// dispatches on these ids.
		if (!adap.isCashflow) {
			menu.add(0, 0, 0, "编辑");
			menu.add(0, 1, 1, "删除");
		} else {
			Logger.log("jonas",
					"AccountsActivity onCreateContextMenu this is title");
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Logger.log("jonas", "AccountsActivity onContextItemSelected ");
		boolean result = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		AccountFormData adap = (AccountFormData) rows.get(info.position);
		// Rows with no sort value get no action, and the item is reported as handled.
		if (adap != null && adap.sort != null) {
			// 系统内置账户不可编辑或删除
			if (adap.ver == builtinStick) {
				if (item.getItemId() == 0) {
					this.showShortToast("系统内置账户，不可以编辑!");
				} else {					
					this.showShortToast("系统内置账户，不可以删除!");
				}
				result = true;
			} else if (adap.sort == Integer.parseInt("8")
					|| adap.sort == Integer.parseInt("9")) {
				// Reached for account types 8 and 9, the accounts listed under the stock and fund
				// title.
				this.showShortToast("该账户手机端不可编辑,请到web端修改该账户!");
				result = true;
			} else {
				if (item.getItemId() == 0) {
					if (!adap.isCashflow) {
						Intent i = new Intent(context,
								AccountAddActivity.class);
						i.putExtra("accountId", adap.accountId);
						i.putExtra("subjectId", adap.subjectId);
						startActivity(i);
					}
				} else if (item.getItemId() == 1) {
					if (!adap.isCashflow) {
						//只要使用后就不可删除该账户
						if (accountDao.hasEntries(adap.subjectId.intValue())) {
							this.showShortToast("账户正在使用,不可删除!");
						} else {//未使用过的
							//体验环境直接本地删除
							if (this.getConfig().isDemo()) {
								clearAccountEntry(adap.subjectId, adap.accountId);
							} else {
								deleteAccount(adap.subjectId, adap.accountId);
							}
						}
					}
				}
				result = super.onContextItemSelected(item);
			}
		} else {
			Logger.log("jonas", "AccountsActivity onContextItemSelected adap==null ");
			result = true;
		}

		return result;
	}

	/**
	 * Opens the editor with no extras, so it starts a new account; the edit path passes accountId
	 * and subjectId instead.
	 */
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Intent i = new Intent(context, AccountAddActivity.class);
			startActivity(i);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: the views are bound first, the DAO is created before loadRows and
		// refreshTotals query it, and setupList needs both rows and listView.
		setContentView(R.layout.accounts);
		clearCache();

		accountDao = new SettingDao(context);
		loadRows();
		// init top area

		refreshTotals();
		setupList();

	}

	/**
	 * The asset total comes from the DAO's totalCredit key and the debt total from totalDebt; null
	 * or empty strings count as 0. For example, totalCredit "1500.5" and totalDebt "200" give
	 * 1500.5 and 200, formatted by FormatUtil, and a balance of 1300.5.
	 */
	final void refreshTotals() {
		DateUtil.getFirstDayOfMonth();
		DateUtil.getLastDayOfMonth();

		Map map = accountDao.getBalanceTotals();

		String debitStr = (String) map.get("totalCredit");
		Double debitValue = 0.0;
		if (!(debitStr == null || "".equals(debitStr))) {
			debitValue = Double.parseDouble(debitStr);
		}

		String creditStr = (String) map.get("totalDebt");
		Double creditValue = 0.0;
		if (!(creditStr == null || "".equals(creditStr))) {
			creditValue = Double.parseDouble(creditStr);
		}

		assetTotalText.setText(FormatUtil.formatCurrency(debitValue));
		debtTotalText.setText(FormatUtil.formatCurrency(creditValue));
		balanceTotalText.setText(FormatUtil.formatCurrency(debitValue
				- creditValue));
		Logger.log("jonas", "-- map" + map + ";size=" + map.size());
	}

	/**
	 * Builds rows as a new list on every call. The counter i advances once per type, so title row
	 * n gets iconNames[n]. For each account map the string fields are parsed: a missing stick
	 * leaves ver unset, an empty balance becomes 0.0, the accountType column goes into sort, and
	 * the currency id goes into accountType, defaulting to 1.
	 */
	private void loadRows() {
		rows = new ArrayList();

		int i = 0;
		String[] icons = iconNames;
		for (Iterator keys = accountTypeNames.keySet().iterator(); keys
				.hasNext();) {
			String key = (String) keys.next();
			String value = (String) accountTypeNames.get(key);
			AccountFormData afd = new AccountFormData();
			afd.isCashflow = true;
			afd.subjectName = value;
			afd.currencyId = icons[i++];
			// 根据key查询数据库中该类型对应的账户
			List childs = null;
			// Type 9 is the only key that loads two account types, 8 and 9, under one title.
			if (!"9".equals(key)) {
				childs = accountDao.listAccountsByType(Integer.parseInt(key));
			} else {
				String[] types = { "8", "9" };
				childs = accountDao.listAccounts(types);
			}

			// The title row is added even when the type has no accounts.
			rows.add(afd);
			if (childs != null && childs.size() > 0) {
				for (int ii = 0; ii < childs.size(); ii++) {
					AccountFormData afd1 = new AccountFormData();
					Map map = (Map) childs.get(ii);
					afd1.isCashflow = false;
					afd1.accountId = Integer.parseInt((String) map.get("accountId"));
					afd1.subjectId = Integer.parseInt((String) map.get("subjectId"));
					if (map.get("stick") != null)
						afd1.ver = Integer.parseInt((String) map.get("stick"));
					String balance = (String) map.get("balance");
					if (!(balance == null || "".equals(balance)))
						afd1.coAmount = Double.parseDouble(balance);
					else
						afd1.coAmount = 0.0;
					afd1.subjectName = (String) map.get("subjectName");
					afd1.remark = (String) map.get("remark");
					afd1.sort = Integer
							.parseInt((String) map.get("accountType"));
					String currencyId = (String) map.get("currencyId");
					if (!(currencyId == null || "".equals(currencyId))) {
						afd1.accountType = Integer.parseInt(currencyId);
					} else {
						afd1.accountType = 1;// 默认币种为1
					}
					rows.add(afd1);
				}
			}
		}
	}

	/**
	 * The adapter is kept in a static field that reloadList updates later. The receiver registered
	 * here must be unregistered in onDestroy.
	 */
	private void setupList() {
		serverUrl = context.getString(R.string.zx);
		apiClient = new HttpHelper();

		accountAdapter = new AccountListAdapter(this, rows);
		listView.setAdapter(accountAdapter);
		// 侦听账户改变
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyvimex.account.changed");
		registerReceiver(changeReceiver, filter);
	}

	/**
	 * loadRows replaces the rows list, so the adapter must be handed the new list before
	 * notifyDataSetChanged, or it would keep drawing the old one.
	 */
	final void reloadList() {
		loadRows();
		accountAdapter.setItems(rows);
		accountAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(changeReceiver);
		super.onDestroy();
	}
}
