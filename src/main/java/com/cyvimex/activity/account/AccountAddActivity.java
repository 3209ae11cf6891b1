/*
 * Activity for creating or editing one account: it reads launch extras to choose between add and
 * edit mode and to set the account type, then places the type-specific form that handles input and
 * saving into loadLayout. The type picker fills a wheel with payment type labels and shows it in a
 * dialog, whose confirm callback gets the wheel and the label array. accountType, accountId,
 * subjectId and the two mode flags are the shared state that refreshAccountView reads, so they
 * must be set before it runs.
 */
package com.cyvimex.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.Logger;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Account;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.Set;

/**
 * 账户新建界面
 */
public class AccountAddActivity extends BaseActivity {

	TextView typeText;

	private LinearLayout loadLayout;
	/*
	 * 账户类型布局
	 */
	private LinearLayout typeLayout;

	private ImageView saveButton;
	/** 设置数据库助手类 */
	private SettingDao accountDao;
	
	private TextView titleText;

	private int accountId;
	private int subjectId;
	
	
	// 账户类型,先赋一个初始值
	int accountType = 0;

	/**
	 * addMode comes from the "account_add" extra and makes the form return a result; editMode
	 * becomes true only when extras exist without that flag.
	 */
	private boolean addMode;
	private boolean editMode;
	private String accountTypeExtra;

	/**************** 成员变量 ************************/
	private View.OnClickListener typeClickListener = new TypeLayoutClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_add);
		// initSkin must run before clearCache, which writes to titleText, typeText and typeLayout.
		initSkin();
		clearCache();
	}

	/**************** 方法 ************************/

	/******************************************************************************************************
	 * 初始化皮肤.
	 ******************************************************************************************************/
	private void initSkin() {
		saveButton = (ImageView) findViewById(R.id.account_titlebar_save);
		loadLayout = (LinearLayout) findViewById(R.id.account_add_load_layout);
		typeLayout = (LinearLayout) findViewById(R.id.account_add_type_layout);
		typeLayout.setOnClickListener(typeClickListener);
		typeText = (TextView) findViewById(R.id.account_add_type_text);
		titleText= (TextView) findViewById(R.id.title_tv);

	}

	/******************************************************************************************************
	 * 初始化数据
	 */
	private void clearCache() {
		accountDao = new SettingDao(context);
		if (getIntent().getExtras() != null) {
			addMode = getIntent().getBooleanExtra("account_add", false);
			accountTypeExtra = getIntent().getStringExtra("accountType");
			// Any extras without account_add=true mean edit mode. The stored account's type is
			// loaded by accountId and the type row is disabled, so the type can't be changed here.
			if (!addMode) {
				editMode = true;
				accountId = getIntent().getIntExtra("accountId", 0);
				subjectId = getIntent().getIntExtra("subjectId", 0);
				titleText.setText("编辑账户");
				Logger.debug("orwin", "AccountAddActivity init() accountId=" + accountId + ";subjectId="
						+ subjectId);
				accountType = ((Account) accountDao.findById(accountId, Account.class)).getAccountType();
				typeText.setText((String) DictConstants.paymentTypes.get(String.valueOf(accountType)));
				typeLayout.setEnabled(false);
			}
			// This runs in both modes, so a non-empty accountType extra overrides the type read
			// from the stored account.
			applyAccountType(accountTypeExtra);
		} else {
			// With no extras at all, the screen is a plain add with type 0, which falls through to
			// the cash form.
			editMode = false;
			accountType = 0;
		}
		refreshAccountView();
	}

	private void applyAccountType(String extra) {
		// A null or empty extra leaves the type alone. Otherwise it is parsed as an int, and the
		// picker is disabled. A non-numeric value throws NumberFormatException.
		if (extra != null && !"".equals(extra)) {
			accountType = Integer.parseInt(extra);
			typeText.setText((String) DictConstants.paymentTypes.get(extra));
			typeLayout.setEnabled(false);
		}
	}

	/******************************************************************************************************
	 * 显示账户类型滚轮.
	 */
	final void showTypeWheel() {

		// 创建滚轮
		WheelView wheel = new WheelView(this);
		wheel.setCyclic(false);
		wheel.setVisibleItems(5);
		// 加载要显示的数据,跳过类型15
		String[] s = new String[DictConstants.paymentTypes.size() - 1];
		int index = 0;
		for (String k : (Set<String>) DictConstants.paymentTypes.keySet()) {
			if (k.equals("15")) {
				continue;
			}
			s[index] = (String) DictConstants.paymentTypes.get(k);
			index++;
		}
		wheel.setViewAdapter(new ArrayWheelAdapter(context, s));
		// 设置初始化显示Idx
		if (accountType == 15) {
			wheel.setCurrentItem(8);
		} else if (accountType == 12) { // 网络账户
			wheel.setCurrentItem(7);
		} else if (accountType < 2) {
			wheel.setCurrentItem(accountType);
		} else {
			wheel.setCurrentItem(accountType - 1);
		}

		// 弹出框显示滚轮
		IconDialogBuilder builder = new IconDialogBuilder(context);
		// 指定选择滚轮时的确认回调对象
		builder.setRightButton(new WheelPickListener(this, wheel, s));
		// 将滚轮显示在提示框上
		builder.setCustomView(wheel);
		builder.create().show();
	}

	/******************************************************************************************************
	 * 根据账户类型，初始化加载布局.
	 */
	final void refreshAccountView() {
		Logger.debug("orwin", "AccountAddActivity viewChange() accountType=" + accountType);
		// Types 6 and 7 share the debt form, the only form that takes editMode in its constructor.
		// Type 5 gets the credit card form, 12 the online form, and every other code, 0 included,
		// the cash form.
		if (accountType == Integer.parseInt("7") 
				|| accountType == Integer.parseInt("6")) {
			DebtAccount account = new DebtAccount(context, editMode);

			// Each branch follows the same steps: set the type, load accountId and subjectId in
			// edit mode, pass in the title-bar save button, and in add mode ask the form to return
			// a result.
			if (editMode) {
				account.setAccountType(accountType);
				account.setEditorData(accountId, subjectId);
			} else {
				account.setAccountType(accountType);
			}
			account.bindClick(saveButton);
			if (addMode) {
				account.setReturnResult(true);
			}
			// Clearing loadLayout first keeps only one form inside it when this runs again.
			loadLayout.removeAllViews();
			loadLayout.addView(account);
		} else if (accountType == Integer.parseInt("5")) {
			CreditAccount account = new CreditAccount(context);// 信用卡

			if (editMode) {
				account.setAccountType(accountType);
				account.setEditorData(accountId, subjectId);
			} else {
				account.setAccountType(accountType);
			}
			account.bindCurrencyClick(saveButton);
			if (addMode) {
				account.setHasResult(true);
			}
			loadLayout.removeAllViews();
			loadLayout.addView(account);
		} else if (accountType == Integer.parseInt("12")) {
			// 初始化网络账户布局
			OnlineAccount account = new OnlineAccount(context);

			if (editMode) {
				account.setAccountType(accountType);
				account.setEditorData(accountId, subjectId);
			} else {
				account.setAccountType(accountType);
			}
			account.setCurrencyClickListener(saveButton);
			if (addMode) {
				account.setReturnResult(true);
			}
			loadLayout.removeAllViews();
			loadLayout.addView(account);
		} else {
			CashAccount account = new CashAccount(context);
			if (editMode) {
				account.setAccountType(accountType);
				account.loadAccount(accountId, subjectId);
			} else {
				account.setAccountType(accountType);
			}
			account.setClickHandler(saveButton);
			if (addMode) {
				account.setReturnResult(true);
			}
			loadLayout.removeAllViews();
			loadLayout.addView(account);

		}

	}

	/******************************************************************************************************
	 * 结果返回事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 10 with RESULT_OK is handled, and only by logging; for that case data
		// is read directly, so it is expected to be present.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			Logger.debug("System.out", "New add categoryName: " + data.getStringExtra("add_category_name"));

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
