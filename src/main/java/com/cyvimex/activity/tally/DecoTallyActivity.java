/*
 * Tally screen for decoration spending. onCreate sets the d_tally layout, reads the tally_only
 * extra, sets bizTypeId to 24, binds views to one DecoTallyClickListener and fills in defaults
 * through posted runnables. validateAndSave checks the inputs in a fixed order, then writes a
 * voucher with two entries and a DecoTran through createVoucherWithTran. onActivityResult turns
 * ids returned in intents into subject, account and payee choices, and the superclass handles
 * photo results.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.flow.DecoFlowActivity;
import com.cyvimex.activity.global.SubjectPicker;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.TagUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.DecoTran;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.Voucher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DecoTallyActivity extends AbstractTallyActivity
{
	DecoCate				decoCate;

	/**
	 * One listener serves every clickable view here and tells them apart itself.
	 */
	private View.OnClickListener	clickListener	= new DecoTallyClickListener(
														this);

	TextView				classifyText;

	private TextView		classifyBudgetText;

	private EditText		quantityText, priceText;

	private LinearLayout	classifyLayout;

	private boolean			tallyOnly;
	


	/**
	 * Shows the category budget minus the sum already recorded for it. For example, a budget of
	 * 500 with 620 spent gives -120 in red; zero or more is shown in gray. A null or zero budget
	 * shows the not-set text instead. Does nothing while decoCate is null.
	 */
	final void refreshBudgetText()
	{
		if (decoCate != null)
		{
			Double budget = getBudget(decoCate.getDecoCateId());
			Double sum = dataManager.sumDecoTrans(decoCate.getDecoCateId());
			if (budget != null && budget != 0.0)
			{
				Double remain = budget - sum;
				if (remain < 0.0)
				{
					classifyBudgetText.setTextColor(Color.RED);
				}
				else
				{
					classifyBudgetText.setTextColor(Color.GRAY);
				}

				classifyBudgetText.setText("预算余额:" + TagUtil.formatTwoDecimals(remain.toString()));
			}
			else
			{
				classifyBudgetText.setText("预算余额:未设置");
			}
		}
	}

	private Double getBudget(Integer decoCateId)
	{
		return this.dataManager.sumBudget(decoCateId);
	}

	/**
	 * tally_only is read only when the intent has extras, so otherwise it keeps its default of
	 * false.
	 */
	private void initIntent()
	{
		Intent intent = this.getIntent();
		if (intent.getExtras() != null)
		{
			tallyOnly = intent.getBooleanExtra("tally_only", false);
		}
		bizTypeId = 24;
		bizType = dataManager.findBizType(bizTypeId);

	}

	/**
	 * Needs keyBoardView from setContentView. Also binds accountText, categoryText and
	 * classifyText, which setupDefaults uses at its end.
	 */
	private void bindViews()
	{
		classifyText = (TextView) findViewById(R.id.tally_classify_text);
		classifyBudgetText = (TextView) findViewById(R.id.tally_classify_budget_text);
		classifyLayout = (LinearLayout) findViewById(R.id.tally_classify_layout);
		priceText = (EditText) findViewById(R.id.tally_price_text);
		quantityText = (EditText) findViewById(R.id.tally_quantity_text);
		classifyLayout.setOnClickListener(clickListener);
		this.pictureView = (ImageView) findViewById(R.id.tally_icon);
		pictureView.setOnClickListener(clickListener);

		amountText = (TextView) findViewById(R.id.tally_amount);
		keyBoardView.bindInput(amountText, true);
		bindAccountView(R.id.tally_in_account_text, clickListener);

		bindCategoryText(R.id.tally_in_category_text, clickListener);
		// The category text is disabled right after binding, so taps on it do not reach
		// clickListener.
		findViewById(R.id.tally_in_category_text).setEnabled(false);

		bindDateView(R.id.tally_date_layout, R.id.tally_date_text);

		bindPayeeClick(R.id.tally_payee_text, clickListener);
		bindSaveClick(R.id.tally_save_btn, clickListener);
		bindSaveClick(R.id.tally_title_save_btn, clickListener);
		bindSaveClick(R.id.tally_again, clickListener);
		setupDefaults();
	}

	/**
	 * Unless tallyOnly is set, DecoFlowActivity is started before this screen finishes.
	 */
	final void saveAndFinish()
	{
		if (validateAndSave())
		{
			if (!tallyOnly)
			{
				startIntent(new Intent(context, DecoFlowActivity.class));
			}
			showShortToast("保存成功!");
			finish();
		}
	}

	/**
	 * Keeps account, subject, category, payee and date for the next entry and resets only amount
	 * and remark.
	 */
	final void saveAndContinue()
	{
		if (validateAndSave())
		{
			showShortToast("保存成功!");
			amountText.setText("0.00");
			remarkView.setRemark(" ");
		}
	}

	private void setupDefaults()
	{

		// Posted to the view so the default account loads after the current message queue work,
		// not in the middle of onCreate.
		accountText.post(new DecoTallyLoadDefaultAccountRunnable(this));
		// The default subject is shown in categoryText, which bindCategoryText bound to
		// tally_in_category_text.
		subject = this.dataManager.findDefaultSubjectCode();
		this.categoryText.setText(subjectLabel(subject));

		classifyText.post(new DecoTallyLoadCateRunnable(this));

		remarkView.showEditWithHint("单价：    数量：   ");
	}

	private void initData()
	{
		getEdition();
	}

	

	/**
	 * Checks run in order and only the first failure shows a toast: amount (null or zero),
	 * account, subject, decoration category, then payee. A missing trade date becomes now before
	 * any check.
	 */
	private boolean validateAndSave()
	{
		boolean success = true;
		amount = TagUtil.parseRoundedDouble(this.amountText.getText().toString().trim());
		remark = remarkView.getRemark();
		if (tradeDate == null)
		{
			tradeDate = new Date();
		}

		if (amount == null || amount == 0.0)
		{
			UiUtil.showToast(context, "请输入金额!");
			success = false;
		}
		else if (account == null)
		{
			UiUtil.showToast(context, "请选择账户!");
			success = false;
		}
		else if (subject == null)
		{
			UiUtil.showToast(context, "请选择类别!");
			success = false;
		}
		else if (decoCate == null)
		{
			UiUtil.showToast(context, "请选择装修类别!");
			success = false;
		}
		else if (("7".equals(String.valueOf(account.getAccountType())) || "6".equals(String.valueOf(account.getAccountType())) || "15".equals(String.valueOf(account.getAccountType())))
		&& payee == null)
		{
			UiUtil.showToast(context, "请选择人员!");
			success = false;
		}
		else
		{

			Voucher accVoucher = new Voucher();
			List tags = new ArrayList();
			// The voucher is tagged with the system tag only, and the same tag's id goes on the
			// DecoTran.
			Tag tag = dataManager.findSystemTag();
			tags.add(tag);
			Logger.debug("robet",
					"D_TallyActivity saveVoucher tag=" + tag);
			accVoucher.setTags(TagUtil.tagsToString(tags));
			List ts = this.dataManager.toVoucherTags(tags);
			accVoucher.setActivity(this.bizType.getBizTypeName());
			if (null != payee)
				accVoucher.setPayeeId(payee.getPayeeId());
			accVoucher.setRemark(remark);
			accVoucher.setDeleted("0");
			accVoucher.setBizType(String.valueOf(bizType.getBizTypeCode()));
			accVoucher.setVer(0);
			accVoucher.setPic(picPath);
			accVoucher.setTradeTime(tradeDate);

			// Both entries carry the same amount; entry1 points to the account's subject and
			// entry2 to the chosen subject.
			Entry entry1 = new Entry();
			entry1.setInputAmount(amount);
			entry1.setEntryType("0");

			Entry entry2 = new Entry();
			entry2.setInputAmount(amount);
			entry2.setEntryType("0");
			entry1.setSubjectId(account.getSubjectId());
			entry2.setSubjectId(subject.getSubjectId());
			accVoucher.setActionType("2");

			entry1.setDrcr("1");

			DecoTran decoTran = new DecoTran();
			decoTran.setBookId(getBookId3());
			decoTran.setTenantId(getTenantId2());
			decoTran.setAmount(this.amount);
			// Create, update and trade times of the DecoTran all use tradeDate.
			decoTran.setCreateTime(tradeDate);
			decoTran.setDecoCateId(decoCate.getDecoCateId());
			decoTran.setTagId(tag.getTagId());
			decoTran.setUpdateTime(tradeDate);
			decoTran.setTradeTime(tradeDate);
			decoTran.setDeleted("0");
			decoTran.setUpdated("0");
			decoTran.setVer(0);

			this.dataManager.createVoucherWithTran(ts, accVoucher, decoTran, entry1, entry2);

		}

		return success;
	}

	final void showTagPicker()
	{
		SubjectPicker.showSubjectPicker(this.context, new DecoCategoryPicker(this));
	}

	protected void showMemberPicker()
	{
		com.cyvimex.activity.global.AccountPicker.showAllAccountPicker(this.context, "-1", new DecoAccountPicker(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// resultCode is not checked; each branch reacts only when data is present, and an id
		// missing from the intent reads as 0.
		if (requestCode == 5)
		{
			if (data != null)
			{
				tagList = (List) data.getSerializableExtra("tags");
				Logger.debug("robet",
						"TallyEditActivity onActivityResult tagList="
								+ tagList.size());
				showTags(tagList);
			}

		}
		else if (requestCode == 10)
		{
			if (data != null)
			{
				int id = data.getIntExtra("add_category_id", 0);
				subject = (Subject) dataManager.findById(id, Subject.class);
				if (subject != null)
					this.categoryText.setText(subject.getSubjectName());
			}
		}
		else if (requestCode == 11)
		{
			if (data != null)
			{
				int id = data.getIntExtra("account_add_id", 0);
				account = (Account) dataManager.findById(id, Account.class);
				// The label comes from the subject name linked to the account id, not from the
				// Account object.
				this.accountText.setText(dataManager
						.findSubjectNameByAccount(id));
			}
		}
		else if (requestCode == 13)
		{
			if (data != null)
			{
				int id = data.getIntExtra("add_payee_id", 0);
				payee = (Payee) dataManager.findById(id, Payee.class);
				if (payee != null)
				{
					this.payeeText.setText(payee.getPayeeName());
				}

			}
		}

		// Passing every code on lets the superclass handle camera (0) and gallery (1) results.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must precede bindViews, because the setContentView override is what wires keyBoardView
		// and remarkView.
		this.setContentView(R.layout.d_tally);

		initIntent();

		bindViews();

		initData();
	}

}
