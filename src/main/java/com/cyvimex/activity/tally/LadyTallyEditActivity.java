/*
 * Edits an existing voucher and its two entries. onCreate reads the edit payload from the Intent's
 * serializable "dataMap", builds the views, loads the stored voucher and entries by voucherId,
 * fills the form and then colors the tabs. On save, updateVoucher reads the amount and remark back
 * from the views and, chosen by bizTypeId, writes account, category, payee, tags, picture and time
 * onto the loaded objects, then stores them in one dataManager call. A successful save broadcasts
 * a change and closes, and onActivityResult replaces the account, category, payee or tags with
 * values picked in child screens.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.common.util.TagUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.Voucher;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LadyTallyEditActivity extends AbstractTallyActivity {
    
    
    /**
     * Loaded in bindVoucher; the save methods change it in place and pass it back to
     * dataManager.updateVoucherEntries.
     */
    private Voucher voucher;
    
    /**
     * Entry found with index 0 for voucherId; on save it takes the account's subject and the
     * amount.
     */
    private Entry entry;
    
    /**
     * Entry found with index 1; on save it takes the chosen category's subject and the same amount
     * as entry.
     */
    private Entry mateEntry;
    
    /**
     * First parsed from dataMap, then overwritten in bindVoucher by the stored entry's subject;
     * used there to find the account and its subject name.
     */
    Integer subjectId;
    
    /**
     * Parsed from dataMap when present, then replaced by entry.getMateSubjectId() in bindVoucher
     * and used to look up the category subject.
     */
    Integer mateSubjectId;
    
    /**
     * Required key in dataMap; Integer.parseInt throws if it is absent or not numeric.
     */
    Integer voucherId;
    
    /**
     * Set to 1 when dataMap has no "currencyId" or an empty one.
     */
    Integer currencyId;
    
    /**
     * Set only when dataMap carries a non-empty "payeeId"; otherwise payee keeps its inherited
     * value.
     */
    Integer payeeId;
    
    /**
     * Every value read from this map is cast to String, so a value of another type fails the cast.
     */
    private HashMap dataMap;
    
    private TextView incomeTitle;
    
    private TextView expenseTitle;
    
    private TextView subTitle;
    
    private View.OnClickListener clickListener = new LadyTallyEditClickListener(this);
    
    private View.OnLongClickListener longClickListener = new LadyTallyEditLongClickListener(this);

    
    /**
     * 保存交易数据
     */
    private boolean saveExpenseVoucher(double amount, Date tradeDate) {

        // Checks run in order: category, then account, then a payee for account types "7", "6" or
        // "15". The first failure shows a message and returns false before anything is stored.
        boolean saved = false;
        if (subject == null) {
            showMessage(R.string.category_null);
        }
        else if (account == null) {
            showMessage(R.string.account_null);
        }
        else {
            String accountType = String.valueOf(account.getAccountType());
            if (("7".equals(accountType) 
                    || "6".equals(accountType) 
                    || "15".equals(accountType)) && payee == null) {
                UiUtil.showToast(context, "请选择人员!");
            } 
            else {
                // Tags are saved first so the names returned can be written onto the voucher; a
                // null result becomes an empty string.
                String tagNames = dataManager.saveVoucherTags(tagText.getText().toString(), voucher.getVoucherId());
                voucher.setTags(tagNames == null ? "" : tagNames);
                voucher.setPayeeId(payee == null ? null : payee.getPayeeId());
                voucher.setPic(picPath);
                voucher.setRemark(remark);
                voucher.setTradeTime(tradeDate);
                // Both entries receive the same amount, e.g. 25.5 on entry, which moves to the
                // account's subject, and 25.5 on mateEntry, which moves to the category subject.
                entry.setInputAmount(amount);
                entry.setSubjectId(account.getSubjectId());
                entry.setAmount(amount);
                mateEntry.setSubjectId(subject.getSubjectId());
                mateEntry.setInputAmount(amount);
                mateEntry.setAmount(amount);
                // The voucher and both entries are written in one call; saved becomes true only
                // after it returns.
                dataManager.updateVoucherEntries(voucher, entry, mateEntry);
                saved = true;
            }
        }
        
        return saved;
    }
    
    /**
     * 保存交易数据
     */
    private boolean saveIncomeVoucher(double amount, Date tradeDate) {

        // Applies the same checks and writes as saveExpenseVoucher; only the order of the voucher
        // setters differs.
        boolean saved = false;
        if (subject == null) {
            showMessage(R.string.category_null);
        }
        else if (account == null) {
            showMessage(R.string.account_null);
        }
        else {
            String accountType = String.valueOf(account.getAccountType());
            if (("7".equals(accountType) 
                    || "6".equals(accountType) 
                    || "15".equals(accountType)) && payee == null) {
                UiUtil.showToast(context, "请选择人员!");
            } 
            else {
                
                String tagNames = dataManager.saveVoucherTags(tagText.getText().toString(), voucher.getVoucherId());
                voucher.setTags(tagNames == null ? "" : tagNames);
                voucher.setPayeeId(payee == null ? null : payee.getPayeeId());
                voucher.setRemark(remark);
                voucher.setTradeTime(tradeDate);
                voucher.setPic(picPath);
                entry.setInputAmount(amount);
                entry.setSubjectId(account.getSubjectId());
                entry.setAmount(amount);
                mateEntry.setSubjectId(subject.getSubjectId());
                mateEntry.setInputAmount(amount);
                mateEntry.setAmount(amount);
                dataManager.updateVoucherEntries(voucher, entry, mateEntry);
                saved = true;
            }
        }
        return saved;
    }
    
    private void initExtras() {
        
        Intent intent = getIntent();
        // Without extras nothing is read and only a log line is written, so voucherId, subjectId
        // and the other ids stay null.
        if (intent.getExtras() != null) {
            dataMap = (HashMap) intent.getSerializableExtra("dataMap");
            // The biz type is required and stored as a String; a missing or non-numeric value
            // makes parseInt throw.
            bizTypeId = Integer.parseInt((String) dataMap.get("bizType"));
            bizType = dataManager.findBizType(bizTypeId);
            String tagNames = (String) dataMap.get("tags");
            // Tag names are separated by ";". Names with no matching tag are dropped. If "tags" is
            // absent, tagList keeps its inherited value.
            if (tagNames != null) {
                String[] names = tagNames.split(";");
                tagList = new ArrayList<Tag>();
                for (int i = 0; i < names.length; i++) {
                    Tag tag = dataManager.findTagByName(names[i]);
                    if (tag != null) {
                        tagList.add(tag);
                    }
                }
            }
            remark = (String) dataMap.get("remark");
            String payeeIdStr = (String) dataMap.get("payeeId");
            if (payeeIdStr != null && !"".equals(payeeIdStr)) {
                payeeId = Integer.parseInt(payeeIdStr);
                payee = (Payee) dataManager.findById(payeeId, Payee.class);
            }
            String tradeTime = (String) dataMap.get("tradeTime");
            // If this gives null, updateVoucher later falls back to the current time.
            tradeDate = DateUtil.parseAutoDate(tradeTime);
            // Required like voucherId, whereas mateSubjectId below is optional.
            subjectId = Integer.parseInt((String) dataMap.get("subjectId"));
            String mateSubjectIdStr = (String) dataMap.get("mateSubjectId");
            if (mateSubjectIdStr != null) {
                mateSubjectId = Integer.parseInt(mateSubjectIdStr);
            }
            voucherId = Integer.parseInt((String) dataMap.get("voucherId"));
            String currencyIdStr = (String) dataMap.get("currencyId");
            if (currencyIdStr != null && !"".equals(currencyIdStr)) {
                currencyId = Integer.parseInt(currencyIdStr);
            } else {
                currencyId = 1;
            }
        }
        else {
            Logger.log("alden", "S_TallyEditActivity initExtra() error!");
        }
    }
    
    private void initViews() {
        
        incomeTitle = (TextView) findViewById(R.id.s_tally_title_income);
        expenseTitle = (TextView) findViewById(R.id.s_tally_title_expense);
        subTitle = (TextView) findViewById(R.id.tally_sub_title_text);
        pictureView = (ImageView) findViewById(R.id.tally_icon);
        pictureView.setOnClickListener(clickListener);
        pictureView.setOnLongClickListener(longClickListener);
        amountText = (TextView) findViewById(R.id.tally_amount);
        // The amount view is bound to the custom keyboard, and updateVoucher parses its text as
        // the amount to save.
        keyBoardView.bindInput(amountText, true);
        bindAccountView(R.id.tally_in_account_text, clickListener);
        bindCategoryText(R.id.tally_in_category_text, clickListener);
        bindDateView(R.id.tally_date_layout, R.id.tally_date_text);
        bindPayeeClick(R.id.tally_payee_text, clickListener);
        bindTagClick(R.id.tally_tag_text, clickListener);
        bindSaveClick(R.id.tally_save_btn, clickListener);
        bindSaveClick(R.id.tally_title_save_btn, clickListener);
        // The tally_again view is disabled here, while the two save views above are bound to the
        // click listener.
        TextView againView = (TextView) findViewById(R.id.tally_again);
        againView.setEnabled(false);
    }
    
    private void bindVoucher() {

        // Fills the form from the extras first and then from the stored voucher; bizType must
        // already be resolved by initExtras.
        subTitle.setText(bizType.getBizTypeName());
        dateText.setText(DateUtil.formatDateTime(tradeDate));
        if (payee != null) {
            payeeText.setText(payee.getPayeeName());
        }
        remarkView.setRemark(remark);
        showTags(tagList);
        // Reloads the voucher and both entries by voucherId, so the subjectId and mateSubjectId
        // parsed from the extras are replaced by the stored values.
        voucher = (Voucher) dataManager.findById(voucherId, Voucher.class);
        entry = dataManager.findEntry(voucherId, 0);
        mateEntry = dataManager.findEntry(voucherId, 1);
        subjectId = entry.getSubjectId();
        mateSubjectId = entry.getMateSubjectId();
        // The displayed amount comes from mateEntry's input amount, converted to a string and
        // formatted by FormatUtil.
        amount = mateEntry.getInputAmount();
        amountText.setText(FormatUtil.formatAmount(mateEntry.getInputAmount().toString()));
        picPath = voucher.getPic();
        Logger.log("alden", "TallyEditActvity initVoucherData() imagePath=" + picPath);
        // When decoding the stored picture path gives null, the icon keeps its layout image.
        picBitmap = UiUtil.decodeSampledBitmap(picPath);
        if (picBitmap != null) {
            pictureView.setImageBitmap(picBitmap);
        }
        Logger.log("alden", "initEditIntent bizTypeId=" + bizTypeId);
        // Both handled ids resolve account and category the same way; for any other id they keep
        // their inherited values, and updateVoucher returns false for it.
        switch (bizTypeId) {
        case 11:
            // The account is found through the entry's subject, and its label joins the account
            // type with that subject's name via passThroughLabel.
            account = dataManager.findAccountBySubject(subjectId);
            subject = (Subject) dataManager.findById(mateSubjectId, Subject.class);
            Subject money = (Subject) dataManager.findById(subjectId, Subject.class);
            accountText.setText(passThroughLabel(account.getAccountType(), money.getSubjectName()));
            categoryText.setText(subjectLabel(subject));
            break;
        case 20:
            account = dataManager.findAccountBySubject(subjectId);
            subject = (Subject) dataManager.findById(mateSubjectId, Subject.class);
            Subject incomeMoney = (Subject) dataManager.findById(subjectId, Subject.class);
            accountText.setText(passThroughLabel(account.getAccountType(), incomeMoney.getSubjectName()));
            categoryText.setText(subjectLabel(subject));
            break;
        default:
            break;
        }
    }
    
    final void updateTabBackground() {
        // Id 11 gives the expense tab the _n drawable and the income tab _p; every other id swaps
        // them.
        if (bizTypeId == 11) {
            expenseTitle.setBackgroundResource(R.drawable.ck_tally_left_n);
            incomeTitle.setBackgroundResource(R.drawable.ck_tally_right_p);
        } else {
            expenseTitle.setBackgroundResource(R.drawable.ck_tally_left_p);
            incomeTitle.setBackgroundResource(R.drawable.ck_tally_right_n);
        }
    }
    
    final void save() {
        // Only a successful update shows the toast, broadcasts and finishes; on failure the screen
        // stays open with the validation message.
        if (updateVoucher()) {
            showShortToast("保存成功!");
            // Tells receivers of the "com.cyvimex.flow.changed" action that stored vouchers
            // changed.
            Intent intent = new Intent("com.cyvimex.flow.changed");
            sendBroadcast(intent);
            finish();
        }
    }
    
    private boolean updateVoucher() {

        Logger.log("alden", "updateVoucher bizTypeId=" + bizTypeId);
        // The amount text is trimmed and parsed by TagUtil.parseRoundedDouble before any
        // validation runs.
        amount = TagUtil.parseRoundedDouble(amountText.getText().toString().trim());
        remark = remarkView.getRemark();
        if (tradeDate == null) {
            tradeDate = new Date();
        }
        boolean saved = false;
        // Id 11 routes to saveExpenseVoucher and 20 to saveIncomeVoucher; any other id returns
        // false, so save() does nothing.
        switch (bizTypeId) {
        case 11:
            saved = saveExpenseVoucher(amount, tradeDate);
            break;
        case 20:
            saved = saveIncomeVoucher(amount, tradeDate);
            break;
        default:
            break;
        }
        return saved;
    }

    @Override
    @SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 5 returns a tag list, 10 a category id, 11 an account id and 13 a payee
        // id; a null data Intent changes nothing.
        if (requestCode == 5) {
            if (data != null) {
                tagList = (List) data.getSerializableExtra("tags");
                Logger.log("alden", "TallyEditActivity onActivityResult tagList=" + tagList.size());
                showTags(tagList);
            }
        }
        else if (requestCode == 10) {
            if (data != null) {
                // A missing extra gives 0. If the lookup returns null, subject becomes null while
                // the old label stays, so a later save reports category_null.
                int subjectId = data.getIntExtra("add_category_id", 0);
                subject = (Subject) dataManager.findById(subjectId, Subject.class);
                if (subject != null) {
                    categoryText.setText(subject.getSubjectName());
                }
            }
        }
        else if (requestCode == 11) {
            if (data != null) {
                int accountId = data.getIntExtra("account_add_id", 0);
                // Unlike the category and payee branches, account and its label are set without a
                // null check.
                account = (Account) dataManager.findById(accountId, Account.class);
                accountText.setText(dataManager.findSubjectNameByAccount(accountId));
            }
        }
        else if (requestCode == 13) {
            if (data != null) {
                int payeeId = data.getIntExtra("add_payee_id", 0);
                payee = (Payee) dataManager.findById(payeeId, Payee.class);
                if (payee != null) {
                    payeeText.setText(payee.getPayeeName());
                }
            }
        }
        // The base class still receives every result after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initExtras sets bizTypeId and voucherId, initViews creates the views
        // bindVoucher fills, and updateTabBackground needs the title views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_tally);
        initExtras();
        initViews();
        bindVoucher();
        updateTabBackground();
    }
}
