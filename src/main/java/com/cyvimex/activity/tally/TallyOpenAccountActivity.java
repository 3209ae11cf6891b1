/*
 * Edits the amount, payee, remark and date of an existing voucher through its entry 0. onCreate
 * binds the views, then clearCache reads the serialized dataMap extra, loads the voucher and entry
 * through a VoucherDao2 and fills the screen. saveData copies the on-screen values back into that
 * voucher and entry and writes both with updateVoucherEntries. The activity also listens to the
 * custom keypad, and Back first hides the keypad when it is showing.
 */
package com.cyvimex.activity.tally;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.Voucher;
import com.cyvimex.widget.KeyBoardListener;
import com.cyvimex.widget.KeyBoardView;
import com.cyvimex.widget.RemarkView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TallyOpenAccountActivity extends BaseActivity implements KeyBoardListener {

    private TextView amountText;
    private TextView accountText;
    TextView payeeText;
    TextView dateText;

    private ImageView saveTitleButton;
    private TextView saveButton;

    private VoucherDao2 dao;

    private HashMap dataMap;

    private Voucher voucher;
    private Entry entry;

    protected String remark;
    protected List tags;
    // 交易时间
    Date tradeTime;
    // 付款人或收款人
    Payee payee;

    protected RemarkView remarkView;
    protected KeyBoardView keyBoardView;
    /**
     * While false, onKeyboardShowable leaves the system soft keyboard alone; only when true does
     * showing the keypad also hide it.
     */
    protected boolean keyboardShowable = false;

    /**
     * Must run before clearCache, which writes into the views found here; the amount text is bound
     * to the custom keypad and the four tappable views share clickListener.
     */
    private void initSkin() {
        this.amountText = (TextView) findViewById(R.id.tally_open_account_amount);
        this.accountText = (TextView) findViewById(R.id.tally_open_account_account_text);
        this.payeeText = (TextView) findViewById(R.id.tally_open_account_payee_text);
        this.dateText = (TextView) findViewById(R.id.tally_open_account_date_text);
        this.saveTitleButton = (ImageView) findViewById(R.id.tally_open_account_title_save_btn);
        this.saveButton = (TextView) findViewById(R.id.tally_open_account_save_btn);
        this.remarkView = (RemarkView) findViewById(R.id.tally_open_account_remark_view);
        this.keyBoardView = (KeyBoardView) findViewById(R.id.tally_open_account_keyboard_view);
        this.keyBoardView.bindInput(amountText, true);


        saveTitleButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        payeeText.setOnClickListener(clickListener);
        dateText.setOnClickListener(clickListener);
    }

    private void clearCache() {
        // A fresh VoucherDao2 is created here, and every later lookup and the save go through it.
        this.dao = new VoucherDao2(this.context);

        this.dataMap = (HashMap) this.getIntent().getSerializableExtra("dataMap");
        Logger.log("devlog", "TallyOpenAccountActivity init() dataMap=" + this.dataMap);
        // amount, subjectId and voucherId are required; a missing extra or non-numeric text makes
        // parseDouble or parseInt throw.
        Double amount = Double.parseDouble((String) this.dataMap.get("amount"));
        // 标签
        String tags = (String) dataMap.get("tags");
        if (tags != null) {
            // Tag names are split on semicolons, and names without a stored Tag are skipped.
            String[] tagName = tags.split(";");
            this.tags = new ArrayList<Tag>();
            for (int i = 0; i < tagName.length; i++) {
                Tag tag = this.dao.findTagByName(tagName[i]);
                if (tag != null) {
                    this.tags.add(tag);
                }
            }
        }
        // 备注
        this.remark = (String) dataMap.get("remark");
        // 收款人
        String payeeIdStr = (String) dataMap.get("payeeId");
        // An absent or empty payeeId leaves payee null and the payee label blank.
        if (payeeIdStr != null && !"".equals(payeeIdStr)) {
            Integer payeeId = Integer.parseInt(payeeIdStr);
            this.payee = (Payee) this.dao.findById(payeeId, Payee.class);
        }
        // 账户
        Integer subjectId = Integer.parseInt((String) dataMap.get("subjectId"));
        // 时间
        this.tradeTime = DateUtil.parseAutoDate((String) dataMap.get("tradeTime"));
        // 凭证id
        Integer voucherId = Integer.parseInt((String) dataMap.get("voucherId"));

        this.voucher = (Voucher) this.dao.findById(voucherId, Voucher.class);
        // Entry 0 is the only entry loaded, and it is the one saveData updates.
        entry = this.dao.findEntry(voucherId, 0);
        // 金额
        this.amountText.setText(FormatUtil.formatCurrency(amount));
        // 设置账户
        Subject s = (Subject) dao.findById(subjectId, Subject.class);
        this.accountText.setText(s.getSubjectName());
        if (payee != null) {
            this.payeeText.setText(payee.getPayeeName());
        }
        // The date is shown as yyyy-MM-dd, and saveData parses this same text back into the trade
        // time.
        this.dateText.setText(DateUtil.formatDate(this.tradeTime, "yyyy-MM-dd"));
        // 备注
        this.remarkView.setRemark(remark);
    }

    

    /**
     * 单击保存按钮执行的动作
     */
    final boolean saveData() {
        boolean flag = true;

        String money = amountText.getText().toString().trim();
        if (money == null || "".equals(money)) {
            // Empty amount text saves 0.00 on the entry.
            entry.setAmount(0.00d);
        } else {
            // The keypad shows thousands separators ("1,200.00"), which are dropped before
            // parsing; any other non-number makes Double.parseDouble throw.
            entry.setAmount(Double.parseDouble(money.replace(",", "")));
        }
        // inputAmount mirrors amount, e.g. "1,200.00" becomes 1200.0 in both.
        entry.setInputAmount(entry.getAmount());

        // A null payee writes a null payeeId, removing any earlier one.
        if (payee != null) {
            this.voucher.setPayeeId(payee.getPayeeId());
        } else {
            this.voucher.setPayeeId(null);
        }
        this.voucher.setRemark(remarkView.getRemark());
        this.voucher.setTradeTime(DateUtil.parseAutoDate(dateText.getText().toString().trim()));
        // Voucher and entry are written together; a parse exception above stops before this write,
        // and true is returned once it completes.
        this.dao.updateVoucherEntries(voucher, entry);

        return flag;
    }

    @Override
    public void onKeyboardShowable(boolean showable) {
        // Acts only when the keypad becomes showable and keyboardShowable is set, then hides the
        // system soft keyboard from the focused view's window.
        if (showable) {
            Logger.log("devlog", "AbstractTallyActivity onChanged keyboard showable");
            if (this.keyboardShowable) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Created during field initialization, so it already exists when initSkin attaches it in
     * onCreate.
     */
    private View.OnClickListener clickListener = new TallyOpenAccountClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tally_open_account);
        // 初始化皮肤
        this.initSkin();
        this.clearCache();

        this.keyBoardView.setListener(this);

        View root = this.findViewById(R.id.tally_open_account_root);
        // The listener receives this activity and the root view and is called whenever the view
        // tree's global layout changes.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new TallyKeyboardLayoutListener(this,root));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 隐藏自定义软键盘
        if (keyCode == KeyEvent.KEYCODE_BACK && this.keyBoardView.isKeypadVisible()) {
            this.keyBoardView.hideKeypad();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
