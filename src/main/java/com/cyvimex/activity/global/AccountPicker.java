/*
 * Builds two-wheel account selection dialogs, with a type wheel beside an account wheel.
 * loadAccounts fills the account wheel from VoucherDao2, and confirm and add buttons are wired to
 * listener classes. showPicker and showAllAccountPicker store the caller's Context and a new
 * VoucherDao2 in static fields. loadAccounts, the other show methods and the click listeners all
 * read those fields, so one of these two methods must run first. Negative type codes either pick a
 * dialog shape or map onto stored account types, and accountItems keeps the list most recently
 * loaded for the account wheel.
 */
package com.cyvimex.activity.global;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.account.AccountAddActivity;
import com.cyvimex.activity.account.AccountFormData;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.ListWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountPicker {

	/**
	 * Shared with the listeners in this package. Each showPicker or showAllAccountPicker call
	 * overwrites it, so only the latest dialog's context is kept.
	 */
	static Context context;
	static VoucherDao2 dataHelper;
	/**
	 * The show methods copy the values in put order, so a type wheel position maps back to its key
	 * by that order. For example, position 0 is key "0" and position 9 is key "12".
	 */
	public static Map accountTypeNames = new LinkedHashMap();// 账户类型

	static {
		accountTypeNames.put("0", "现金");
		accountTypeNames.put("1", "储蓄");
		accountTypeNames.put("3", "储值券卡");
		accountTypeNames.put("4", "重大资产");
		accountTypeNames.put("5", "信用卡");
		accountTypeNames.put("6", "应收款");
		accountTypeNames.put("7", "应付款");
		accountTypeNames.put("8", "股票");
		accountTypeNames.put("9", "基金");
		accountTypeNames.put("12", "在线支付");
		accountTypeNames.put("15", "待摊费用");
	}

	/**
	 * Written by loadAccounts and read by AccountPickClickListener on confirm. It is null until
	 * the first load.
	 */
	protected static List accountItems = null;

	/**
	 * Dispatches on the type code. "-1" shows every type with its accounts, "-3" shows the
	 * sub-type picker, and any other code shows a single-type picker that parses the code as an
	 * int. A null accountType throws NullPointerException here.
	 */
	public static void showPicker(Context context, Boolean addable,
			String accountType, PickCallback pickCallback) {
		AccountPicker.context = context;
		dataHelper = new VoucherDao2(AccountPicker.context);
		if (accountType.equals("-1")) {
			showAccountPickerAll(addable, accountType, pickCallback);
		} else if (accountType.equals("-3")) {
			showSubTypePicker(addable, accountType, pickCallback);
		} else {
			showTypedAccountPicker(addable, accountType, pickCallback);
		}
	}

	/**
	 * 显示账户选择对话框
	 */
	public static void showAllAccountPicker(Context activityContext,
			String accountType, PickCallback pickCallback) {
		AccountPicker.context = activityContext;
		dataHelper = new VoucherDao2(AccountPicker.context);
		final LayoutInflater factory = LayoutInflater.from(AccountPicker.context);
		final View textEntryView = factory.inflate(R.layout.pair_wheel, null);
		final WheelView accountPicker = (WheelView) textEntryView
				.findViewById(R.id.wheel);
		final WheelView typePicker = (WheelView) textEntryView
				.findViewById(R.id.p_wheel);

		accountPicker.setCyclic(false);
		typePicker.setCyclic(false);
		String[] typeStrings;
		typeStrings = new String[accountTypeNames.size()];
		int i = 0;
		// Copies the names in map order, so index i of typeStrings matches the i-th key of
		// accountTypeNames.
		for (String key : (Set<String>) accountTypeNames.keySet()) {
			typeStrings[i] = (String) accountTypeNames.get(key);
			i++;
		}
		typePicker.addChangingListener(new MonthDayWheelListener(accountPicker));
		// Starts with the type 0 accounts, which match the type wheel's first entry. It also
		// leaves them in accountItems for the confirm listener.
		accountItems = loadAccounts(0);
		accountPicker.setViewAdapter(new ListWheelAdapter(AccountPicker.context,
				R.layout.wheel_listitem, accountItems));
		typePicker.setViewAdapter(new ArrayWheelAdapter(AccountPicker.context, typeStrings));

		IconDialogBuilder builder = new IconDialogBuilder(AccountPicker.context);
		// Only a confirm button is added here; showAccountPickerAll builds the same layout with an
		// add button as well.
		builder.setRightButton(new AccountPickClickListener(typePicker,
				accountPicker, typeStrings, pickCallback));
		builder.setCustomView(textEntryView);
		Dialog dialog = builder.create();

		dialog.show();
	}

	/**
	 * 根据类型显示账户
	 */
	protected static void showTypedAccountPicker(Boolean addable,
			final String accountType, final PickCallback pickCallback) {
		final LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.pair_wheel, null);
		final WheelView accountPicker = (WheelView) textEntryView
				.findViewById(R.id.wheel);
		final WheelView typePicker = (WheelView) textEntryView
				.findViewById(R.id.p_wheel);
		accountPicker.setCyclic(false);
		typePicker.setCyclic(false);

		// getSubTypeNames returns null for every non-negative code and for "-1".
		String[] typeStrings = getSubTypeNames(accountType);
		// loadAccounts remaps negative codes before querying. A non-numeric accountType throws
		// NumberFormatException here.
		final List items = loadAccounts(Integer.parseInt(accountType));
		accountPicker.setViewAdapter(new ListWheelAdapter(context,
				R.layout.wheel_listitem, items));
		typePicker.setViewAdapter(new ArrayWheelAdapter(context, typeStrings));
		IconDialogBuilder builder = new IconDialogBuilder(context);
		builder.setRightButton(new AccountPickDialogListener(typePicker,
				accountPicker, pickCallback)).setLeftButton(
				new AddAccountDialogListener(accountType, addable));
		builder.setCustomView(textEntryView);
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 加载账户列表
	 * 
	 * @param accountType
	 *            分类
	 * @return 账户列表
	 */
	static List loadAccounts(int accountType) {
		// The code is compared as a string to turn negative picker codes into stored type numbers.
		// For example, -7 becomes 5 and -8 becomes 1, while 0 and every other unlisted value pass
		// through unchanged.
		String accType = String.valueOf(accountType);
		if (accType.equals("-2")) {
			accountType = Integer.parseInt("0");
		} else if (accType.equals("-4")) {
			accountType = Integer.parseInt("4"); // 重大资产
		} else if (accType.equals("-5")) {
			accountType = Integer.parseInt("6"); // 应收款
		} else if (accType.equals("-6")) {
			accountType = Integer.parseInt("7"); // 应付款
		} else if (accType.equals("-7")) {
			accountType = Integer.parseInt("5"); // 信用卡
		} else if (accType.equals("-8")) {
			accountType = Integer.parseInt("1"); // 储蓄卡
		}

		// Each row comes back as a map of string values. accountId, subjectId and accountType must
		// parse as ints, or NumberFormatException stops the whole load.
		List accounts = AccountPicker.dataHelper.listAccountsByType(accountType);

		// The static field gets a new list before filling, so a null or empty result leaves
		// accountItems empty instead of holding the previous type's accounts.
		accountItems = new ArrayList();
		if (accounts != null && accounts.size() > 0) {
			for (int i = 0; i < accounts.size(); i++) {
				AccountFormData account = new AccountFormData();
				Map item = (Map) accounts.get(i);
				account.isCashflow = false;
				account.accountId = Integer
						.parseInt((String) item.get("accountId"));
				account.subjectId = Integer
						.parseInt((String) item.get("subjectId"));
				account.subjectName = (String) item.get("subjectName");
				account.remark = (String) item.get("remark");
				// The row's account type is stored in sort, and the currency id is stored in
				// accountType, defaulting to 1 when it is missing or blank.
				account.sort = Integer.parseInt((String) item
						.get("accountType"));
				String currencyId = (String) item.get("currencyId");
				if (currencyId != null && !"".equals(currencyId)) {
					account.accountType = Integer.parseInt(currencyId);
				} else {
					account.accountType = 1;
				}

				accountItems.add(account);
			}
		}
		return accountItems;
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException. Both branches start
	 * the screen for a result and differ only in the request code.
	 */
	static void startAccountAdd(Context activity, boolean forResult) {
		Intent intent = new Intent(activity, AccountAddActivity.class);
		intent.putExtra("account_add", true);
		if (forResult) {
			((Activity) activity).startActivityForResult(intent, 11);
		} else {
			((Activity) activity).startActivityForResult(intent, 12);
		}
	}

	protected static void showSubTypePicker(final Boolean addable,
			final String accountType, final PickCallback pickCallback) {
		final LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.pair_wheel, null);
		final WheelView accountPicker = (WheelView) textEntryView
				.findViewById(R.id.wheel);
		final WheelView typePicker = (WheelView) textEntryView
				.findViewById(R.id.p_wheel);

		accountPicker.setCyclic(false);
		typePicker.setCyclic(false);

		String[] subTypes;
		subTypes = getSubTypeNames(accountType);
		// The list returned here is not kept. The later loadAccounts(0) call leaves accountItems
		// holding the type 0 accounts, which are what the account wheel shows.
		loadAccounts(Integer.parseInt(accountType));
		typePicker.addChangingListener(new WeekdayWheelListener(accountPicker));
		accountPicker.setViewAdapter(new ListWheelAdapter(context,
				R.layout.wheel_listitem, loadAccounts(0)));
		typePicker.setViewAdapter(new ArrayWheelAdapter(context, subTypes));

		IconDialogBuilder builder = new IconDialogBuilder(context);
		builder.setRightButton(new AccountPickConfirmListener(typePicker,
				accountPicker, pickCallback)).setLeftButton(
				new ToggleConfirmListener(addable));
		builder.setCustomView(textEntryView);
		Dialog dialog = builder.create();

		dialog.show();

	}

	/**
	 * Maps a picker code to display names from DictConstants.paymentTypes. It gives one name for
	 * "-2" and for "-4" through "-8", nine names for "-3", and null for "-1" or any other code.
	 */
	private static String[] getSubTypeNames(String accountType) {
		String[] subTypes;
		subTypes = null;
		if (accountType.equals("-1")) {
		} else if (accountType.equals("-2")) {
			subTypes = (new String[] { (String) DictConstants.paymentTypes.get("0") });
		} else if (accountType.equals("-3")) {
			// Uses the keys of accountTypeNames except "8" and "9".
			subTypes = (new String[] { (String) DictConstants.paymentTypes.get("0"),
					(String) DictConstants.paymentTypes.get("1"),
					(String) DictConstants.paymentTypes.get("3"),
					(String) DictConstants.paymentTypes.get("4"),
					(String) DictConstants.paymentTypes.get("5"),
					(String) DictConstants.paymentTypes.get("6"),
					(String) DictConstants.paymentTypes.get("7"),
					(String) DictConstants.paymentTypes.get("12"),
					(String) DictConstants.paymentTypes.get("15") });
		} else if (accountType.equals("-4")) {
			subTypes = (new String[] { (String) DictConstants.paymentTypes
					.get("4") });
		} else if (accountType.equals("-5")) {
			subTypes = (new String[] { (String) DictConstants.paymentTypes
					.get("6") });
		} else if (accountType.equals("-6")) {
			subTypes = (new String[] { (String) DictConstants.paymentTypes
					.get("7") });
		} else if (accountType.equals("-7")) {
			subTypes = (new String[] { (String) DictConstants.paymentTypes
					.get("5") });
		} else if (accountType.equals("-8")) {
			subTypes = (new String[] { (String) DictConstants.paymentTypes
					.get("1") });
		}
		return subTypes;
	}

	/**
	 * Applies the same negative-to-stored mapping as loadAccounts, returned as a string. It
	 * returns null for "-1", "-3" and any unlisted code, so callers must handle null.
	 */
	static String mapAccountType(String accountType) {
		String typeString = null;
		if (accountType.equals("-2")) {
			typeString = "0";
		} else if (accountType.equals("-4")) {
			typeString = "4"; // 重大资产
		} else if (accountType.equals("-5")) {
			typeString = "6"; // 应收款
		} else if (accountType.equals("-6")) {
			typeString = "7"; // 应付款
		} else if (accountType.equals("-7")) {
			typeString = "5"; // 信用卡
		} else if (accountType.equals("-8")) {
			typeString = "1"; // 储蓄卡
		}
		return typeString;
	}

	/**
	 * 显示账户选择对话框
	 */
	private static void showAccountPickerAll(Boolean addable,
			String accountType, PickCallback pickCallback) {

		final LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.pair_wheel, null);
		final WheelView accountPicker = (WheelView) textEntryView
				.findViewById(R.id.wheel);
		final WheelView typePicker = (WheelView) textEntryView
				.findViewById(R.id.p_wheel);

		accountPicker.setCyclic(false);
		typePicker.setCyclic(false);
		String[] typeStrings;
		typeStrings = new String[accountTypeNames.size()];
		int i = 0;
		for (String key : (Set<String>) accountTypeNames.keySet()) {
			typeStrings[i] = (String) accountTypeNames.get(key);
			i++;
		}
		// Like showAllAccountPicker, the account wheel starts on type 0 to match the first type
		// entry, and accountItems is set for the confirm listener.
		typePicker.addChangingListener(new MonthDayAltWheelListener(accountPicker));
		accountItems = loadAccounts(0);
		accountPicker.setViewAdapter(new ListWheelAdapter(context,
				R.layout.wheel_listitem, accountItems));
		typePicker.setViewAdapter(new ArrayWheelAdapter(context, typeStrings));

		IconDialogBuilder builder = new IconDialogBuilder(context);
		// Unlike showAllAccountPicker, adds a left button whose listener receives addable, next to
		// the confirm button that can return just a type name.
		builder.setLeftButton(new AddAccountRequestListener(addable))
				.setRightButton(new AccountOrNamePickListener(typePicker,
						accountPicker, typeStrings, pickCallback));
		builder.setCustomView(textEntryView);
		Dialog dialog = builder.create();

		dialog.show();

	}
}
