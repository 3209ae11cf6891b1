/*
 * Records a new income or expense voucher. onCreate reads the business type, an optional preset
 * category subject and the tally_only flag from the intent, then binds the widgets. It then calls
 * switchBizType, which highlights the matching tab and posts tasks that refill the account and
 * category fields. Saving goes through saveByBizType, which hands one income for type 11 or one
 * expense for type 20 to keyboardHelper. Save-and-finish can then open the flow list, while
 * save-and-continue clears amount and remark for another entry.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.flow.FlowActivity;
import com.cyvimex.activity.global.AccountPicker;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.TagUtil;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;

import java.util.Date;
import java.util.List;

/**
 * 以收支凭证信息为基本核心单位的录入界面
 */
public class LadyTallyActivity extends AbstractTallyActivity {

	// 是否该页面作为一个流程
	private boolean tallyOnly;

	// 是否含有科目ID
	boolean hasSubjectId;

	private TextView incomeTitle;

	private TextView expenseTitle;

	private TextView subTitle;

	private View.OnClickListener clickListener = new LadyTallyClickListener(
			this);

	/**
	 * Any bizTypeId other than 11 or 20 falls through the switch and returns false, so nothing is
	 * saved and both callers treat it as a failed save.
	 */
	private boolean saveByBizType() {
		amount = TagUtil.parseRoundedDouble(amountText.getText().toString().trim());

		remark = remarkView.getRemark();

		// A missing trade date defaults to the current time.
		if (tradeDate == null) {
			tradeDate = new Date();
		}

		boolean saveFlag = false;

		switch (bizTypeId) {
		case 11:
			saveFlag = keyboardHelper.saveOneIncome(bizType, amount, account,
					subject, tradeDate, payee, tagList, remark, picPath);
			break;
		case 20:
			saveFlag = keyboardHelper.saveOneExpense(bizType, amount, account,
					subject, tradeDate, payee, tagList, remark, picPath);
			break;
		}

		return saveFlag;
	}

	private void initExtras() {
		Intent customizedIntent = getIntent();
		if (customizedIntent.getExtras() != null) {
			// Without a biz type extra the screen uses income type 11.
			bizTypeId = customizedIntent.getIntExtra("biz_type_id", 11);
			bizType = dataManager.findBizType(bizTypeId);

			String subjectIdStr = customizedIntent.getStringExtra("subjectId");
			Logger.debug("dev", "LadyTallyActivity initExtra()  subjectID="
					+ subjectIdStr);

			// An empty or absent subjectId extra leaves subject unchanged and sets hasSubjectId
			// false. Otherwise the subject is loaded by the parsed id.
			if (!TextUtils.isEmpty(subjectIdStr)) {
				hasSubjectId = true;

				subject = (Subject) dataManager.findById(Integer.parseInt(subjectIdStr),
						Subject.class);
			} else {
				hasSubjectId = false;
			}

			// Defaults to false, in which case saveAndFinish also opens the flow list.
			tallyOnly = customizedIntent.getBooleanExtra("tally_only", false);
		} else {
			Logger.debug("dev", "LadyTallyActivity initExtra() error!");
		}
	}

	private void initViews() {
		// 1.收入和支出
		incomeTitle = (TextView) findViewById(R.id.s_tally_title_income);
		expenseTitle = (TextView) findViewById(R.id.s_tally_title_expense);

		incomeTitle.setOnClickListener(clickListener);
		expenseTitle.setOnClickListener(clickListener);

		// 2.顶部标题
		subTitle = (TextView) findViewById(R.id.tally_sub_title_text);

		// 3.照相机
		pictureView = (ImageView) findViewById(R.id.tally_icon);
		pictureView.setOnClickListener(clickListener);

		// 4.金额
		amountText = (TextView) findViewById(R.id.tally_amount);
		keyBoardView.bindInput(amountText, true);

		// 5.账户
		bindAccountView(R.id.tally_in_account_text, clickListener);

		// 6.科目
		bindCategoryText(R.id.tally_in_category_text, clickListener);

		// 7.记账时间
		bindDateView(R.id.tally_date_layout, R.id.tally_date_text);

		// 9.交易对象
		bindPayeeClick(R.id.tally_payee_text, clickListener);

		// 10.标签
		bindTagClick(R.id.tally_tag_text, clickListener);

		// 11.保存按钮
		bindSaveClick(R.id.tally_save_btn, clickListener);

		// *12.标题保存按钮
		bindSaveClick(R.id.tally_title_save_btn, clickListener);

		// *13.再记一笔按钮
		bindSaveClick(R.id.tally_again, clickListener);
	}

	private void initSubTitle() {
		// Relies on bizType having been loaded in initExtras.
		subTitle.setText(bizType.getBizTypeName());
	}

	/**
	 * 点击标题栏Tab切换收入、支出
	 */
	final void switchBizType() {
		// bizType is reloaded from bizTypeId, so that field must already be set. Type 11
		// highlights the income tab and any other type highlights expense.
		bizType = dataManager.findBizType(bizTypeId);

		subTitle.setText(bizType.getBizTypeName());
		if (bizTypeId == 11) {
			expenseTitle.setBackgroundResource(R.drawable.ck_tally_left_n);
			incomeTitle.setBackgroundResource(R.drawable.ck_tally_right_p);

		} else {
			expenseTitle.setBackgroundResource(R.drawable.ck_tally_left_p);
			incomeTitle.setBackgroundResource(R.drawable.ck_tally_right_n);
		}

		// The account and category fields are refreshed after every switch so they follow the new
		// type.
		refreshViews();
	}

	/**
	 * 保存并关闭
	 */
	final void saveAndFinish(){
		if (saveByBizType()) {

			// Unless the screen was launched with tally_only, the flow list is opened before this
			// screen finishes.
			if (!tallyOnly) {
				//自动去流水记账
				Intent intent = new Intent(context, FlowActivity.class);
				startIntent(intent);
			}
			showShortToast("保存成功!");
			finish();
		}
	}
	
	/**
	 * 保存并继续
	 */
	final void saveAndContinue(){
		if (saveByBizType()) {
			showShortToast("保存成功!");

			// Only amount and remark are reset, so account, category, payee, date, tags and
			// picture carry over to the next entry.
			amountText.setText("0.00");
			remarkView.setRemark("");
		}
	}
	
	/**
	 * 刷新界面其他控件
	 */
	private void refreshViews() {
		// Both tasks are posted to their views rather than run inline, so they execute later on
		// the UI thread after the current call returns.
		accountText.post(new LadyTallyDefaultAccountTask(this));
		
		categoryText.post(new LadyTallyInitValueTask(this));
	}

	private void disableAccountIfNeeded(){
		// In edition 2, a count of exactly one account disables the account field. A null count or
		// any other count leaves the field enabled.
		if (getEdition() == 2) {
			Integer showApp = dataManager.countAccounts();
			if (showApp != null) {
				if (showApp.intValue() == 1) {
					accountText.setEnabled(false);
				}
			}
		}
	}
	/**
	 * 选择账户
	 */
	protected void loadCategories() {
		// Opens the picker over all accounts; LadyTallyAccountPicker handles the chosen account.
		AccountPicker.showAllAccountPicker(context, "-1", new LadyTallyAccountPicker(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 5 returns the chosen tags as a serializable list that replaces tagList. Requests
		// 10, 11 and 13 return a category, account and payee id, defaulting to 0 when absent.
		if (requestCode == 5) {
			if (data != null) {
				tagList = (List<Tag>) data.getSerializableExtra("tags");
				Logger.debug("dev", "TallyEditActivity onActivityResult tagList="
						+ tagList.size());
				showTags(tagList);
			}
		} else if (requestCode == 10) {
			if (data != null) {
				int addCategoryId = data.getIntExtra("add_category_id", 0);
				subject = (Subject) dataManager.findById(addCategoryId, Subject.class);

				if (subject != null)
					categoryText.setText(subject.getSubjectName());
			}
		} else if (requestCode == 11) {// 选择账户 后的响应
			if (data != null) {
				int addAccountId = data.getIntExtra("account_add_id", 0);
				account = (Account) dataManager.findById(addAccountId, Account.class);
				accountText.setText(dataManager.findSubjectNameByAccount(addAccountId));
			}
		} else if (requestCode == 13) {// 选择交易对象的计算
			if (data != null) {
				int addPayeeId = data.getIntExtra("add_payee_id", 0);
				payee = (Payee) dataManager.findById(addPayeeId, Payee.class);
				if (payee != null) {
					payeeText.setText(payee.getPayeeName());
				}
			}
		}
		// The superclass receives every result, including those handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// switchBizType below must run after initViews and initSubTitle, since it uses the tab and
		// subtitle views they set up.
		setContentView(R.layout.l_tally);

		// 1.查询上个Activity的传值
		initExtras();

		// 2.查询界面初始化
		initViews();

		// 3.设置标题
		initSubTitle();

		// 4.切换到适当的记账类型上
		switchBizType();

		// 5.按版本禁用账户选择
		disableAccountIfNeeded();
	}
}
