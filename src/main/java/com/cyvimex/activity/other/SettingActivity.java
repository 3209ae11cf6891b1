/*
 * Settings menu that lists the current defaults and hides entries per edition. clearCache binds
 * the views and gives every clickable one the same SettingMenuClickListener. initAccountInfo
 * creates the SettingDao, shows the account name and registers SettingBookReceiver for
 * com.cyvimex.setting.changed. refreshSummaryTexts fills the default-value texts from the DAO, and
 * initSkin hides rows for the current edition. The receiver is unregistered in onDestroy.
 */
package com.cyvimex.activity.other;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.dao.SettingDao;

/**
 * 设置菜单
 * 
 * 
 */
public class SettingActivity extends BaseActivity {

	/**
	 * 账本
	 */
	private LinearLayout bookLayout;
	/**
	 * 收入分类
	 */
	private LinearLayout incomeCategoryLayout;
	/**
	 * 支出分类
	 */
	private LinearLayout expanseCategoryLayout;
	/**
	 * 标签
	 */
	private LinearLayout tagLayout;
	/**
	 * 账户
	 */
	private LinearLayout accountLayout;
	/**
	 * 装修分类
	 */
	private LinearLayout decoCategoryLayout;
	/**
	 * 收款商家
	 */
	private LinearLayout payeeLayout;
	/**
	 * 汇率设置
	 */
	private LinearLayout rateLayout;
	/**
	 * 锁定
	 */
	private LinearLayout lockLayout;

	/**
	 * 记账提醒
	 */
	private LinearLayout tallyRemindLayout;
	/**
	 * 同步提醒
	 */
	private LinearLayout syncRemindLayout;
	/**
	 * 关于版本
	 */
	private LinearLayout aboutLayout;
	/**
	 * 帮助和提示
	 */
	private LinearLayout helpLayout;
	/**
	 * 皮肤
	 */
	private LinearLayout skinLayout;
	/**
	 * 推荐
	 */
	private LinearLayout recommendLayout;

	/**
	 * 个人信息
	 */
	private LinearLayout personalInfoLayout;

	/**
	 * 同步
	 */
	private TextView syncButton;

	/**
	 * 清空
	 */
	private TextView clearButton;

	/**
	 * 默认账本
	 */
	TextView defaultBookText;
	
	/**
	 * 默认账号
	 */
	TextView defaultAccountText;	
	
	/**
	 * Created in initAccountInfo; refreshSummaryTexts uses it, so refreshSummaryTexts must not run
	 * before that.
	 */
	private SettingDao dbHelper;

	/**
	 * 设置变更广播
	 */
	private BroadcastReceiver syncReceiver = new SettingBookReceiver(this);

	/**
	 * One listener instance, built with this activity, serves every row and button given a
	 * listener below.
	 */
	private View.OnClickListener clickListener = new SettingMenuClickListener(this);

	/**
	 * 根据版本隐藏菜单项
	 */
	private void initSkin() {

		// Relies on clearCache having bound the layouts; rows are only hidden, so their listeners
		// stay attached. Editions not listed, such as 4, hide nothing.
		switch (getEdition()) {
		// Edition 1 hides only the recommend row and its divider.
		case 1:
			findViewById(R.id.setting_recommend_divide).setVisibility(
					View.GONE);
			recommendLayout.setVisibility(View.GONE);
			break;
		// Edition 2 hides the account and rate rows with their dividers.
		case 2:
			findViewById(R.id.setting_account_divide).setVisibility(
					View.GONE);
			accountLayout.setVisibility(View.GONE);
			findViewById(R.id.setting_rate_divide).setVisibility(
					View.GONE);
			rateLayout.setVisibility(View.GONE);
			break;

		// Edition 3 hides the income and expense category, tag, account and rate rows, and sets
		// the deco category row visible.
		case 3:
			expanseCategoryLayout.setVisibility(View.GONE);
			findViewById(R.id.setting_income_category_divide).setVisibility(
					View.GONE);
			incomeCategoryLayout.setVisibility(View.GONE);
			findViewById(R.id.setting_tag_divide).setVisibility(
					View.GONE);
			tagLayout.setVisibility(View.GONE);
			findViewById(R.id.setting_account_divide).setVisibility(
					View.GONE);
			accountLayout.setVisibility(View.GONE);
			findViewById(R.id.setting_rate_divide).setVisibility(
					View.GONE);
			rateLayout.setVisibility(View.GONE);
			findViewById(R.id.setting_deco_category_divide).setVisibility(
					View.GONE);
			decoCategoryLayout.setVisibility(View.VISIBLE);
			break;
		// Edition 5 hides the same account and rate rows as edition 2.
		case 5:
			findViewById(R.id.setting_account_divide).setVisibility(
					View.GONE);
			accountLayout.setVisibility(View.GONE);
			findViewById(R.id.setting_rate_divide).setVisibility(
					View.GONE);
			rateLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 初始化控件
	 */
	private void clearCache() {
		// Each id must exist in the setting layout; a missing one makes the next
		// setOnClickListener call fail on null.
		bookLayout = (LinearLayout) findViewById(R.id.setting_book_layout);
		bookLayout.setOnClickListener(clickListener);

		syncButton = (TextView) findViewById(R.id.setting_sync_btn);
		syncButton.setOnClickListener(clickListener);

		clearButton = (TextView) findViewById(R.id.setting_clear_btn);
		clearButton.setOnClickListener(clickListener);
		// The default book text is display-only and gets no listener, unlike the default account
		// text.
		defaultBookText = (TextView) findViewById(R.id.setting_default_book_text);
		
		defaultAccountText = (TextView) findViewById(R.id.setting_default_account_text);
		defaultAccountText.setOnClickListener(clickListener);
		
		incomeCategoryLayout = (LinearLayout) findViewById(R.id.setting_income_category_layout);
		incomeCategoryLayout.setOnClickListener(clickListener);

		expanseCategoryLayout = (LinearLayout) findViewById(R.id.setting_expanse_category_layout);
		expanseCategoryLayout.setOnClickListener(clickListener);

		personalInfoLayout = (LinearLayout) findViewById(R.id.setting_personal_information_layout);
		personalInfoLayout.setOnClickListener(clickListener);

		accountLayout = (LinearLayout) findViewById(R.id.setting_account_layout);
		accountLayout.setOnClickListener(clickListener);

		tagLayout = (LinearLayout) findViewById(R.id.setting_tag_layout);
		tagLayout.setOnClickListener(clickListener);

		decoCategoryLayout = (LinearLayout) findViewById(R.id.setting_deco_category_layout);
		decoCategoryLayout.setOnClickListener(clickListener);

		payeeLayout = (LinearLayout) findViewById(R.id.setting_payee_layout);
		payeeLayout.setOnClickListener(clickListener);

		rateLayout = (LinearLayout) findViewById(R.id.setting_rate_layout);
		rateLayout.setOnClickListener(clickListener);

		lockLayout = (LinearLayout) findViewById(R.id.setting_lock_layout);
		lockLayout.setOnClickListener(clickListener);

		tallyRemindLayout = (LinearLayout) findViewById(R.id.setting_tally_remind_layout);
		tallyRemindLayout.setOnClickListener(clickListener);

		syncRemindLayout = (LinearLayout) findViewById(R.id.setting_sync_remind_layout);
		syncRemindLayout.setOnClickListener(clickListener);

		aboutLayout = (LinearLayout) findViewById(R.id.setting_about_layout);
		aboutLayout.setOnClickListener(clickListener);

		helpLayout = (LinearLayout) findViewById(R.id.setting_help_layout);
		helpLayout.setOnClickListener(clickListener);

		skinLayout = (LinearLayout) findViewById(R.id.setting_skin_layout);
		skinLayout.setOnClickListener(clickListener);

		recommendLayout = (LinearLayout) findViewById(R.id.setting_recommend_layout);
		recommendLayout.setOnClickListener(clickListener);

	}

	/**
	 * 初始化用户信息
	 */
	private void initAccountInfo() {
		
		dbHelper = new SettingDao(this);
		// getUser2() and its username must not be null here.
		String username = getUser2().getUsername();
		// The demo account is shown under a fixed label instead of its username.
		if(!username.equals("demo")){
			defaultAccountText.setText(username);	
		}else{
			defaultAccountText.setText("演示账号");
		}
		

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cyvimex.setting.changed");
		// This registration is paired with unregisterReceiver in onDestroy; the receiver is built
		// with this activity.
		registerReceiver(syncReceiver, intentFilter);
	}

	/**
	 * 刷新页面TextView
	 */
	final void refreshSummaryTexts() {
		// getBook() must return a book here. Each lookup below falls back to 未定义 when the DAO
		// returns null or an empty string; for example, a null tag name shows 未定义 in the tag row.
		defaultBookText.setText(getBook().getBookName());
		
		// The expense row queries category "4" and the income row queries category "3".
		String expanseCategoryName = dbHelper.getSubjectNameByCate("4");
		if(expanseCategoryName == null || "".equals(expanseCategoryName)){
			expanseCategoryName = "未定义";
		}
		((TextView) findViewById(R.id.setting_expanse_category_text))
				.setText(expanseCategoryName);
		String incomeCategoryName = dbHelper.getSubjectNameByCate("3");
		if(incomeCategoryName == null || "".equals(incomeCategoryName)){
			incomeCategoryName = "未定义";
		}
		((TextView) findViewById(R.id.setting_income_category_text))
				.setText(incomeCategoryName);
		String accountName = dbHelper.getAccountName();
		if(accountName == null || "".equals(accountName)){
			accountName = "未定义";
		}
		((TextView) findViewById(R.id.setting_account_text)).setText(accountName);
		
		String tagNameDefault = dbHelper.getTagNameDefault();
		if(tagNameDefault == null || "".equals(tagNameDefault)){
			tagNameDefault = "未定义";
		}
		((TextView) findViewById(R.id.setting_tag_text))
				.setText(tagNameDefault);

		// The deco category text is filled only for edition 3, the edition where initSkin sets
		// that row visible.
		if (getEdition() == 3) {
			String decoCategoryName = dbHelper.getDecoCateLabel();
			if(decoCategoryName == null || "".equals(decoCategoryName)){
				decoCategoryName = "未定义";
			}
			((TextView) findViewById(R.id.setting_deco_category_text))
					.setText(decoCategoryName);
		}
		String payeeText = dbHelper.getPayeeName();
		if(payeeText == null || "".equals(payeeText)){
			payeeText = "未定义";
		}
		((TextView) findViewById(R.id.setting_payee_text)).setText(payeeText);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		clearCache();
		initAccountInfo();
		// Must follow initAccountInfo, which creates dbHelper; initSkin comes after clearCache
		// because it hides the layouts bound there.
		refreshSummaryTexts();
		initSkin();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initAccountInfo; if onCreate stopped before that
		// registration, this call throws IllegalArgumentException.
		unregisterReceiver(syncReceiver);
		super.onDestroy();
	}
}
