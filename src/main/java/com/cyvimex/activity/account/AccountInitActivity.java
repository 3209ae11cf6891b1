/*
 * Screen for setting a new account's opening balance. Launch extras supply the name, remark,
 * currency, related subject and type (6 or 7), and the user enters an amount on a custom keypad
 * along with a payee, tags and a remark. Saving creates the account together with a new subject
 * and, when an amount is present, an opening-balance voucher with one entry against that subject.
 * Click, keypad and toggle handling live in separate listener classes, each constructed with this
 * activity.
 */
package com.cyvimex.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.Logger;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.Voucher;

import java.util.Date;
import java.util.List;

/**
 * 初始化账户界面
 */
public class AccountInitActivity extends BaseActivity {

	private ImageView iconView;

	protected TextView amountView;

	private TextView amountText;

	private TextView currencyText;

	private TextView accountText;

	TextView payeeText;

	private TextView tagText;

	private EditText remarkEdit;

	private LinearLayout expandLayout;

	private Button saveButton;

	private Button againButton;

	protected LinearLayout keypadLayout;

	private Animation slideInAnim;

	private Animation slideOutAnim;

	private SettingDao accountDao;

	private VoucherDao2 voucherDao;

	private String name;

	private String remark;

	private Integer currencyId;

	private Subject subject;

	private Integer accountType;

	Payee payee;

	private List tags;

	private boolean initialized = false;
	protected List tagCache = null;

	private View.OnClickListener clickListener = new AccountInitClickListener(this);

	/******************************************************************************************************
	 * 
	 * Activity Lifecycle
	 * 
	 ******************************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_init);
		initSkin();
		clearCache();
		// initSkin runs first and already builds the keypad through bindAmountView. The DAOs must
		// exist before loadIntentData, which looks up the currency.
		accountDao = new SettingDao(context);
		voucherDao = new VoucherDao2(context);
		loadIntentData();
	}

	/******************************************************************************************************
	 * 初始化皮肤.
	 */
	private void initSkin() {
		iconView = (ImageView) findViewById(R.id.account_init_icon);
		amountText = (TextView) findViewById(R.id.account_init_amount);
		currencyText = (TextView) findViewById(R.id.account_init_currency_text);
		accountText = (TextView) findViewById(R.id.account_init_account_text);
		payeeText = (TextView) findViewById(R.id.account_init_payee_text);
		tagText = (TextView) findViewById(R.id.account_init_tag_text);
		remarkEdit = (EditText) findViewById(R.id.account_init_remark_edit);
		expandLayout = (LinearLayout) findViewById(R.id.account_init_expand_layout);
		saveButton = (Button) findViewById(R.id.account_init_save_btn);
		againButton = (Button) findViewById(R.id.account_init_again_btn);

		iconView.setOnClickListener(clickListener);
		amountText.setOnClickListener(clickListener);
		currencyText.setOnClickListener(clickListener);
		payeeText.setOnClickListener(clickListener);
		tagText.setOnClickListener(clickListener);
		expandLayout.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		againButton.setOnClickListener(clickListener);

		// Presets the amount to "0.00". As the first bound view, it becomes amountView and
		// triggers keypad setup.
		bindAmountView(R.id.account_init_amount, false);
	}

	/******************************************************************************************************
	 * 初始化动画
	 */
	private void clearCache() {
		slideInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down_in);
		slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up_out);
	}

	/**
	 * 加载intent参数
	 */
	private void loadIntentData() {
		if (getIntent() == null) {
			return;
		}
		name = getIntent().getStringExtra("name");
		remark = getIntent().getStringExtra("remark");
		// When these extras are absent, the currency id defaults to 1 and the type to 7.
		currencyId = getIntent().getIntExtra("currencyId", 1);
		subject = (Subject) getIntent().getSerializableExtra("subject");
		accountType = getIntent().getIntExtra("accountType",
				Integer.parseInt("7"));

		// Only types 6 and 7 get a label; any other type is just logged and leaves accountText
		// unchanged.
		if (accountType == Integer.parseInt("6")) {
			accountText.setText((String) DictConstants.paymentTypes.get("6"));
		} else if(accountType == Integer.parseInt("7")){
			accountText.setText((String) DictConstants.paymentTypes.get("7"));
		} else {
			Log.d("orwin", "AccountInitActivity init() accountType error!");
		}

		// A currency row must exist for currencyId, since its symbol is read straight from the
		// lookup result.
		Currency currency = (Currency) accountDao.findById(currencyId, Currency.class);
		currencyText.setText(currency.getSymbol());
		Log.d("orwin", "AccountInitActivity init() accountType =" + accountType);
	}

	/**
	 * 保存
	 */
	final void saveInitialBalance() {
		Account account = new Account();
		account.setAccountType(accountType);
		// amountText and amountView are the same view, account_init_amount. An empty string gives
		// 0; otherwise Double.valueOf parses it and throws NumberFormatException on text that
		// isn't a number.
		String sCoAmount = amountText.getText().toString().trim();
		if (sCoAmount == null || "".equals(sCoAmount)) {
			account.setCoAmount(0D);
		} else {
			account.setCoAmount(Double.valueOf(sCoAmount));
		}
		// subject comes from the "subject" extra and must be present; its id becomes the account's
		// counterpart subject.
		account.setCoSubjectId(subject.getSubjectId());

		Subject co_subject = new Subject();
		co_subject.setSubjectName(name);
		co_subject.setCurrencyId(currencyId);
		co_subject.setRemark(remark);
		// addAccount stores the account with a new subject built from name, currency and remark.
		// It returns that subject's id, which the voucher entry then points at.
		int coSubjectIdBySave = accountDao.addAccount(account, co_subject);

		String sAmount = amountText.getText().toString().trim();
		// The text is normally "0.00", so this branch usually runs, and a voucher with amount 0.0
		// is saved even when nothing was typed.
		if (sAmount != null && !"".equals(sAmount)) {
			double inputAmount = Double.parseDouble(sAmount);

			// 设置DrCr
			String drcr = "";
			String subjectCate = accountDao.getSubjectCate(String.valueOf(accountType));

			// Subject category "1" gives drcr "0" and "2" gives "1"; any other category leaves
			// drcr as the empty string.
			if (subjectCate.equals("1")) {
				drcr = "0";
			} else if (subjectCate.equals("2")) {
				drcr = "1";
			}

			Voucher voucher = new Voucher();
			voucher.setActionType("0");
			voucher.setTenantId(getConfig().getTenantId3());
			voucher.setBookId(getConfig().getBook2().getBookId());
			voucher.setBizType("10");
			voucher.setActivity("期初余额");
			// payee must be set before saving, since its id is read directly here.
			voucher.setPayeeId(payee.getPayeeId());
			voucher.setVer(0);
			voucher.setTradeTime(new Date());

			Entry entry = new Entry();
			// A single entry of type "1" carries the amount against the newly created subject.
			entry.setEntryType("1");
			entry.setDrcr(drcr);
			entry.setInputAmount(Double.valueOf(sAmount));
			entry.setSubjectId(coSubjectIdBySave);

			voucherDao.saveVoucher(voucher, entry);
		}

	}

	/**
	 * 初始化小键盘
	 */
	private void initKeypad() {
		keypadLayout = (LinearLayout) findViewById(R.id.keypad_layout);
		// Without the keypad layout, keypadLayout stays null, so the next bindAmountView call
		// tries again.
		if (keypadLayout == null) {
			Log.e("orwin", "initNumKey() pickNum == null");
			return;
		}

		View hide = findViewById(R.id.keypad_close);
		hide.setOnClickListener(new PickNumHideListener(this));

		KeypadListener pNks = new KeypadListener(this);

		// Walks three levels, rows then cells then cell children, and gives every TextView inside
		// a LinearLayout cell the same KeypadListener; views at other levels or of other types get
		// none.
		int rows = keypadLayout.getChildCount();

		for (int i = 0; i < rows; i++) {
			View view = keypadLayout.getChildAt(i);
			if (view instanceof LinearLayout) {
				LinearLayout row = (LinearLayout) view;
				int cells = row.getChildCount();
				for (int j = 0; j < cells; j++) {
					View cell = row.getChildAt(j);
					if (cell instanceof LinearLayout) {
						int cItems = ((LinearLayout) cell).getChildCount();
						for (int k = 0; k < cItems; k++) {
							View v = ((ViewGroup) cell).getChildAt(k);
							if (v instanceof TextView) {
								v.setOnClickListener(pNks);
							}
						}
					}
				}
			}
		}
	}

	/*
	 * 隐藏小键盘
	 */
	final void hideKeypad() {
		// Plays slide_down_in while hiding. An amount left empty is reset to "0.00" so the field
		// isn't blank after hiding.
		keypadLayout.startAnimation(slideInAnim);
		keypadLayout.setVisibility(View.GONE);

		String text = amountView.getText().toString().trim();
		Logger.debug("orwin", "AbstractTallyActivity hideKeyPad() text=" + text);

		if (text == null || "".equals(text))
			amountView.setText("0.00");
	}

	/**
	 * 显示小键盘
	 */
	final void showKeypad() {
		// Plays slide_up_out, shows the keypad and gives it focus.
		keypadLayout.startAnimation(slideOutAnim);
		keypadLayout.setVisibility(View.VISIBLE);
		keypadLayout.requestFocus();
	}

	/**
	 * 绑定金额选择器
	 * 
	 * @param amountEditId
	 * @param noInitbutShow
	 */
	protected void bindAmountView(int amountEditId, boolean noInitbutShow) {

		TextView tempAmount = (TextView) findViewById(amountEditId);

		// When noInitbutShow is false, the text is preset to "0.00"; when true, the existing text
		// is kept.
		if (!noInitbutShow) {
			tempAmount.setText("0.00");
		}

		// While keypadLayout is null, the keypad is built and amountView is set to this view. Once
		// the keypad exists, later calls only add the toggle listener, and amountView keeps
		// pointing at the earlier view.
		if (keypadLayout == null) {
			initKeypad();
			amountView = tempAmount;
		}

		tempAmount.setOnClickListener(new PickNumToggleListener(this));
	}

	protected void showTags(List tags) {
		// Null or empty input leaves tagText as it was; otherwise the names are joined with
		// commas, e.g. tags A and B give "A,B".
		if (tags == null || tags.size() < 1) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(((Tag) tags.get(0)).getTagName());
		for (int i = 1; i < tags.size(); i++) {
			sb.append(",").append(((Tag) tags.get(i)).getTagName());
		}
		this.tagText.setText(sb.toString());
	}

	/******************************************************************************************************
	 * 结果返回事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 1 with data delivers the list under "tags" whatever the resultCode is; it is
		// kept in tags and shown.
		if (requestCode == 1 && data != null) {
			tags = (List) data.getSerializableExtra("tags");
			showTags(tags);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 捕获物理键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back while the keypad is visible only hides it and consumes the event. keypadLayout must
		// be non-null here, since it is read before falling back to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && keypadLayout.getVisibility() == View.VISIBLE) {
			hideKeypad();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
