/*
 * Edits an existing renovation expense voucher. onCreate runs initExtras, initViews and
 * initVoucherData in that order. The first reads the voucher id and other values from the intent's
 * dataMap, the second binds the widgets, and the third loads the voucher, its two entries and the
 * linked renovation transaction and fills the widgets, so it needs both earlier steps. Saving goes
 * through updateVoucher, which reads amount, remark and date from the screen, and then
 * saveVoucher, which validates the choices and writes one amount into both entries and the
 * renovation transaction.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.SubjectPicker;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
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
import java.util.HashMap;

/**
 * 装修编辑记账界面
 */
public class DecoTallyEditActivity extends AbstractTallyActivity {

	//科目id,对方科目id,凭证id,币种id
	Integer subjectId, mateSubjectId, voucherId, currencyId;

	/**
	 * Parsed from the payeeId string in dataMap, and set only when that string is non-empty.
	 */
	Integer payeeId;

	// 初始界面的值
	private HashMap dataMap;

	TextView classifyText;

	private LinearLayout classifyLayout;
	// 显示预算余额
	private TextView classifyBudgetText;

	private EditText priceText;
	private EditText quantityText;

	// 凭证
	private Voucher voucher;
	// 账户方分录
	private Entry inputEntry;

	// 类别方分录
	private Entry counterEntry;

	//装修交易
	private DecoTran decoTran;

	/**
	 * Chosen renovation category: saveVoucher refuses to save while it is null, and
	 * updateBudgetText does nothing while it is null.
	 */
	DecoCate decoCate;

	private View.OnClickListener clickListener = new DecoTallyEditClickListener(this);
	
	private View.OnLongClickListener longClickListener = new DecoTallyEditLongClickListener(this);
	
	// 保存凭证
	private boolean saveVoucher(double amount, Date date) {
		// Checks run in the order subject, account, renovation category, then payee. The first
		// failure shows a message and returns false before the voucher or entries are touched.
		if (subject == null) {
			showMessage(R.string.category_null);
			return false;
		} else if (account == null) {
			showMessage(R.string.account_null);
			return false;
		} else if (decoCate == null) {
			UiUtil.showToast(context, "请选择装修类别!");
			return false;
		} else {
			// Accounts of type 6, 7 or 15 also need a payee; the type is compared as text, so type
			// 7 is checked as "7".
			String type = String.valueOf(account.getAccountType());
			if (("7".equals(type) || "6".equals(type) || "15".equals(type))
					&& payee == null) {
				UiUtil.showToast(context, "请选择人员!");
				return false;
			}
		}

		// With no payee chosen, the voucher's payee id is cleared to null rather than kept.
		voucher.setPayeeId(payee == null ? null : payee.getPayeeId());
		voucher.setRemark(remark);
		voucher.setTradeTime(date);
		voucher.setPic(picPath);

		// Both entries get the same value as input amount and booked amount, so saving 120.5 sets
		// all four to 120.5. The input entry is booked to the account's subject and the counter
		// entry to the chosen category subject.
		inputEntry.setInputAmount(amount);

		inputEntry.setSubjectId(account.getSubjectId());
		inputEntry.setAmount(amount);

		counterEntry.setSubjectId(subject.getSubjectId());
		counterEntry.setInputAmount(amount);
		counterEntry.setAmount(amount);

		// Without a linked renovation transaction, only the voucher and entries are written.
		// Otherwise the transaction takes the new amount and category and is flagged "1" as
		// updated.
		if (decoTran != null) {
			decoTran.setUpdateTime(new Date());
			decoTran.setAmount(amount);
			decoTran.setDecoCateId(decoCate.getDecoCateId());
			decoTran.setUpdated("1");
		}
		
		// The voucher, both entries and the possibly null renovation transaction go to the data
		// manager in one call, after being changed in place above.
		dataManager.updateVoucher(voucher, inputEntry, decoTran,counterEntry);

		return true;
	}
	
	/**
	 * 获取对应装修类别的预算余额
	 */
	private Double getBudgetBalance(Integer decoCateId){
		// Returns the category's summed budget; updateBudgetText subtracts the category's spending
		// from it to get the balance.
		return dataManager.sumBudget(decoCateId);
	}
	
	/**
	 * Every value in the dataMap extra is read as a string. subjectId and voucherId are parsed
	 * directly, while payeeId, mateSubjectId and currencyId are optional.
	 */
	private void initExtras() {

		// 1.初始化系统传参
		Intent customizedIntent = getIntent();
		if (customizedIntent.getExtras() != null) {
			dataMap =  (HashMap) customizedIntent
					.getSerializableExtra("dataMap");
			bizTypeId = customizedIntent.getIntExtra("biz_type_id", 11);
			bizType = dataManager.findBizType(bizTypeId);
			
			// 标签
			String tags = (String) dataMap.get("tags");
			if (tags != null) {
				// Tag names are split on ";" and names the data manager cannot find are dropped,
				// so "a;b" with only "a" stored yields one tag.
				String[] tagStrings = tags.split(";");
				tagList = new ArrayList<Tag>();
				for (int i = 0; i < tagStrings.length; i++) {
					Tag tagdb = dataManager.findTagByName(tagStrings[i]);
					if (tagdb != null)
						tagList.add(tagdb);
				}
			}

			remark = (String) dataMap.get("remark");
			String payeeIdStr = (String) dataMap.get("payeeId");
			if (payeeIdStr != null && !"".equals(payeeIdStr)) {
				payeeId = Integer.parseInt(payeeIdStr);
				payee = (Payee) dataManager.findById(payeeId.intValue(), Payee.class);
			}

			tradeDate = DateUtil.parseAutoDate((String) dataMap.get("tradeTime"));

			subjectId = Integer.parseInt((String) dataMap.get("subjectId"));
			String mateSubjectIdstr = (String) dataMap.get("mateSubjectId");
			if (mateSubjectIdstr != null) {
				mateSubjectId = Integer
						.parseInt((String) dataMap.get("mateSubjectId"));
			}

			voucherId = Integer.parseInt((String) dataMap.get("voucherId"));

			// A missing or empty currency id falls back to 1.
			String currencyIdStr = (String) dataMap.get("currencyId");
			if (currencyIdStr != null && !"".equals(currencyIdStr)) {
				currencyId = Integer.parseInt(currencyIdStr);
			} else {
				currencyId = 1;
			}
		} else {
			// Without extras, every field read above stays unset and only a debug line is logged.
			Logger.debug("dev", "S_TallyEditActivity initExtra() error!");
		}

	}

	// 界面控件初始化
	private void initViews() {
		classifyText = (TextView) findViewById(R.id.tally_classify_text);
		classifyBudgetText = (TextView) findViewById(R.id.tally_classify_budget_text);
		classifyLayout = (LinearLayout) findViewById(R.id.tally_classify_layout);
		priceText = (EditText) findViewById(R.id.tally_price_text);
		quantityText = (EditText) findViewById(R.id.tally_quantity_text);

		classifyLayout.setOnClickListener(clickListener);
		
		amountText = (TextView) findViewById(R.id.tally_amount);
		keyBoardView.bindInput(amountText, true);

		bindAccountView(R.id.tally_in_account_text, clickListener);

		bindCategoryText(R.id.tally_in_category_text, clickListener);
		// The category text is bound for clicks but then disabled, so it cannot be tapped on this
		// screen.
		findViewById(R.id.tally_in_category_text).setEnabled(false);
		bindDateView(R.id.tally_date_layout, R.id.tally_date_text);
		bindPayeeClick(R.id.tally_payee_text, clickListener);

		bindSaveClick(R.id.tally_save_btn, clickListener);
		bindSaveClick(R.id.tally_title_save_btn, clickListener);
		// The save-again button is bound like the other save buttons, but the next line disables
		// it so it cannot be pressed here.
		bindSaveClick(R.id.tally_again, clickListener);
		((TextView) findViewById(R.id.tally_again)).setEnabled(false);

		TextView titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText("编辑支出");
		
		pictureView = (ImageView) findViewById(R.id.tally_icon);
		pictureView.setOnClickListener(clickListener);
		pictureView.setOnLongClickListener(longClickListener);

	}

	/**
	 * Needs voucherId from initExtras and the widgets from initViews. Entry index 0 is the account
	 * side and index 1 the category side. The subjectId and mateSubjectId read from the intent are
	 * replaced here by the account-side entry's values.
	 */
	private void initVoucherData() {
		// 1.查询凭证数据
		voucher = (Voucher) dataManager.findById(voucherId.intValue(), Voucher.class);

		// 2.查询分录数据
		inputEntry = dataManager.findEntry(voucherId, 0);

		counterEntry = dataManager.findEntry(voucherId, 1);
		
		//3.查询装修交易数据
		decoTran = dataManager.findDecoTran(voucherId);

		subjectId = inputEntry.getSubjectId();

		mateSubjectId = inputEntry.getMateSubjectId();

		// The amount shown and later saved starts from the category-side entry's input amount.
		amount = counterEntry.getInputAmount();

		amountText.setText(FormatUtil.formatAmount(counterEntry.getInputAmount().toString()));

		picPath = voucher.getPic();
		
		Logger.debug("dev", "TallyEditActvity initVoucherData() imagePath="
				+ picPath);
		picBitmap = UiUtil.decodeSampledBitmap(picPath);
		// When the stored picture path decodes to no bitmap, the picture view keeps its layout
		// image.
		if(picBitmap!=null)
			pictureView.setImageBitmap(picBitmap);
		
		//装修类别
		if(decoTran!=null){
			//装修类别
			decoCate = (DecoCate) dataManager.findById(decoTran.getDecoCateId().intValue(), DecoCate.class);
			//装修类别容器
			String cateContainer = (String) DictConstants.expenseTypes.get(decoCate.getCateGroup());
			// The label is the expense group name looked up in DictConstants.expenseTypes, a dash,
			// then the category name.
			String classifyStr = new StringBuilder(String.valueOf(cateContainer)).append("-").append(decoCate.getCateName()).toString();
			classifyText.setText(classifyStr);
			
			updateBudgetText();
		}
		
		//账户
		account = dataManager.findAccountBySubject(subjectId);

		// The category subject is the account entry's mate subject, and the account is found from
		// the account entry's own subject.
		subject = (Subject) dataManager.findById(mateSubjectId, Subject.class);

		Subject nativeSubject = (Subject) dataManager.findById(subjectId,
				Subject.class);
		accountText.setText(passThroughLabel(account.getAccountType(),nativeSubject.getSubjectName()));

		// categoryText shows the category, and the payee name goes to payeeText.
		categoryText.setText(subjectLabel(subject));

		if (payee != null) {
			payeeText.setText(payee.getPayeeName());
		}

		dateText.setText(DateUtil
				.formatDateTime(tradeDate));

		// An empty remark shows an editable hint with unit price and quantity slots instead of
		// text.
		if (TextUtils.isEmpty(remark)) {
			remarkView.showEditWithHint("单价：    数量：   ");
		} else {
			remarkView.setRemark(remark);
		}

	}
	
	/**
	 * 选择装修类别对话框
	 */
	final void showSelectorDialog(){
		SubjectPicker.showSubjectPicker(context, new DecoTallyEditPickCallback(this));
	}
	
	/**
	 * 更新预算余额
	 */
	final void updateBudgetText(){
		// Balance is budget minus spending for the category. A budget of 5000 with 5200 spent
		// gives -200, drawn in red. A null or zero budget shows "not set" instead of a number.
		if(decoCate!=null){
			Double budget = getBudgetBalance(decoCate.getDecoCateId());
			Double spent = dataManager.sumDecoTrans(decoCate.getDecoCateId());
			if(budget == null || budget == 0 ){
				classifyBudgetText.setText("预算余额:未设置");
			}else{
				Double bal = budget-spent;
				if(bal<0){
					classifyBudgetText.setTextColor(Color.RED);
				}else{
					classifyBudgetText.setTextColor(0xff888888);
				}
				
				classifyBudgetText.setText("预算余额:"+TagUtil.formatTwoDecimals(bal.toString()));
			}
		}
	}
	
	/**
	 * 保存并退出
	 */
	final void saveAndExit(){
		// Only a successful save broadcasts the flow-changed action and closes the screen. A
		// failed validation leaves the screen open with its message.
		if (updateVoucher()) {
			showShortToast("保存成功!");

			sendBroadcast(new Intent("com.cyvimex.flow.changed"));
			finish();
		}
	}
	
	/**
	 * 仅保存
	 */
	final void save(){
		// Saves without closing; the result, including a failed validation, is ignored.
		updateVoucher();
	}
	
	/**
	 * 修改凭证
	 */
	private boolean updateVoucher() {
		Logger.debug("dev", "updateVoucher bizTypeId=" + bizTypeId);

		// The amount is parsed again from the amount text on each save, and a missing trade date
		// defaults to the current time.
		amount = TagUtil.parseRoundedDouble(amountText.getText().toString().trim());
		
		remark = remarkView.getRemark();
		if (tradeDate == null) {
			tradeDate = new Date();
		}
		return saveVoucher(amount, tradeDate);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10 returns a category, 11 an account and 13 a payee, each reloaded by an id that
		// defaults to 0 when the extra is absent. The category and payee text change only when the
		// lookup finds a row, but the account text is always replaced.
		if (requestCode == 10) {
			if (data != null) {
				int addCategoryId = data.getIntExtra("add_category_id", 0);
				subject = (Subject) dataManager.findById(addCategoryId, Subject.class);
				if (subject != null) {
					categoryText.setText(subject.getSubjectName());
				}
			}
		} else if (requestCode == 11) {
			if (data != null) {
				int addAccountId = data.getIntExtra("account_add_id", 0);
				account = (Account) dataManager.findById(addAccountId, Account.class);
				accountText.setText(dataManager.findSubjectNameByAccount(addAccountId));
			}
		} else if (requestCode == 13) {
			if (data != null) {
				int addPayeeId = data.getIntExtra("add_payee_id", 0);
				payee = (Payee) dataManager.findById(addPayeeId, Payee.class);
				if (payee != null)
					payeeText.setText(payee.getPayeeName());
			}
		} 
		// The superclass receives every result, including the three handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews looks up its widgets, and the three init steps
		// below must keep their order.
		setContentView(R.layout.d_tally);

		// 1.初始化传递的值
		initExtras();

		// 2.界面初始化
		initViews();

		// 3.界面数据赋值
		initVoucherData();

	}

}
