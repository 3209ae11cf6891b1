/*
 * Edits an existing two-entry income or expense voucher. onCreate runs a fixed sequence:
 * initExtras parses the serialized dataMap extra into ids, tags, payee, remark and trade time;
 * initViews wires the widgets to one shared click listener; loadVoucherData reads the voucher and
 * its entries 0 and 1 and derives account and category; updateTabBackground picks the tab images.
 * Child screens report back through onActivityResult, which replaces the tag list, category,
 * account or payee according to the request code. On save, updateVoucher reads the amount and
 * remark from the screen and dispatches on bizTypeId to saveIncome or saveExpense. After a
 * successful save, saveVoucher broadcasts a change and closes the screen.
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

public class STallyEditActivity extends AbstractTallyActivity {

    private TextView incomeTitleView ;
    private TextView expenseTitleView ;
    private TextView subTitleView ;
    /**
     * Raw extras from the calling screen; every value read from it is cast to String and parsed
     * into the typed fields below.
     */
    private HashMap dataMap ;
    private Voucher voucher;
    /**
     * Entry at index 0 of the voucher; on save it receives the account's subject and the amount.
     */
    private Entry firstEntry;
    /**
     * Entry at index 1; on save it receives the chosen category's subject and the same amount, so
     * both entries carry equal values.
     */
    private Entry secondEntry;

    Integer voucherId;
    /**
     * Defaults to 1 when the extra is missing or empty.
     */
    Integer currencyId;
    /**
     * Both start from the extras, but loadVoucherData overwrites them with the values stored on
     * firstEntry.
     */
    Integer subjectId;
    Integer mateSubjectId;
    Integer payeeId;

    /**
     * One listener instance serves the picture, account, category, payee, tag and both save views
     * (see initViews).
     */
    private View.OnClickListener iconClickListener = new STallyEditClickListener(this);

    private View.OnLongClickListener iconLongClickListener = new STallyEditLongClickListener(this);

    /**
     * 保存收入
     */
    private boolean saveIncome(double amount,Date tradeTime){
        // Checks run in a fixed sequence (category, then account, then payee); the first missing
        // item shows the only message and nothing is written.
        boolean flag = true;
        if (subject == null) {
            showMessage(R.string.category_null);
            flag = false;
        } else if (account == null) {
            showMessage(R.string.account_null);
            flag = false;
        } else {
            String accountType = String.valueOf(account.getAccountType());
            // 判断收款人是否已经设置了
            boolean checkPayeeFlag = "7".equals(accountType) || "6".equals(accountType) || "15".equals(accountType);
            // Accounts of type "7", "6" or "15" require a payee; any other type may save with a
            // null payeeId.
            if (checkPayeeFlag && payee == null) {
                UiUtil.showToast(this.context, "请选择人员!");
                flag= false;
            } else {

                // saveVoucherTags stores the typed tag text against this voucher id and returns
                // the string to keep on the voucher; a null return is stored as an empty string.
                String voucherTags =dataManager.saveVoucherTags(tagText.getText().toString(),voucher.getVoucherId());
                if(voucherTags==null){
                    voucherTags = "";
                }
                voucher.setTags(voucherTags);
                voucher.setPayeeId(payee == null ? null : payee.getPayeeId());
                voucher.setPic(picPath);
                voucher.setRemark(this.remark);
                voucher.setTradeTime(tradeTime);

                // For an input of 120.5, both entries end up with inputAmount and amount of 120.5;
                // only the subject differs between them.
                firstEntry.setInputAmount(amount);
                firstEntry.setSubjectId(account.getSubjectId());
                firstEntry.setAmount(amount);

                secondEntry.setSubjectId(subject.getSubjectId());
                secondEntry.setInputAmount(amount);
                secondEntry.setAmount(amount);

                // Header and both entries are written in one call, after every field is set, so a
                // failed validation writes nothing at all.
                dataManager.updateVoucherEntries(voucher,firstEntry,secondEntry);
                flag = true;
            }
        }
        return  flag;
    }
    /**
     * 保存支出
     */
    private boolean saveExpense(double amount,Date date){
        // Runs the same checks and writes as saveIncome; only the sequence of the voucher setters
        // differs.
        boolean flag = true;
        if (subject == null) {
            showMessage(R.string.category_null);
            flag = false;
        } else if (account == null) {
            showMessage(R.string.account_null);
            flag = false;
        } else {
            String accountType = String.valueOf(account.getAccountType());
            // 判断收款人是否已经设置了
            boolean checkPayeeFlag = "7".equals(accountType) || "6".equals(accountType) || "15".equals(accountType);
            if (checkPayeeFlag && payee == null) {
                UiUtil.showToast(this.context, "请选择人员!");
                flag= false;
            } else {
                String voucherTags =dataManager.saveVoucherTags(tagText.getText().toString(),voucher.getVoucherId());
                if(voucherTags==null){
                    voucherTags = "";
                }
                voucher.setTags(voucherTags);
                voucher.setPayeeId(payee == null ? null : payee.getPayeeId());
                voucher.setRemark(this.remark);
                voucher.setTradeTime(date);
                voucher.setPic(picPath);

                firstEntry.setInputAmount(amount);
                firstEntry.setSubjectId(account.getSubjectId());
                firstEntry.setAmount(amount);

                secondEntry.setSubjectId(subject.getSubjectId());
                secondEntry.setInputAmount(amount);
                secondEntry.setAmount(amount);

                dataManager.updateVoucherEntries(voucher,firstEntry,secondEntry);
                flag = true;
            }
        }
        return  flag;
    }



    /**

     * 解析上一个Activity传入的参数，并且将其保存到相应的全局变量中
     */
    private void initExtras() {
        Intent intent = getIntent();
        // Without any extras only a log line is written and the fields keep their current values.
        if (intent.getExtras() != null) {
            dataMap = (HashMap) intent.getSerializableExtra("dataMap");
            // bizType, subjectId and voucherId are required; a missing or non-numeric value makes
            // Integer.parseInt throw during onCreate.
            bizTypeId = Integer.parseInt((String) dataMap.get("bizType"));
            bizType = this.dataManager.findBizType(bizTypeId);
            String tagName = (String) dataMap.get("tags");
            if (tagName != null) {
                // Tags arrive as semicolon-separated names, e.g. "food;trip"; names without a
                // stored Tag are dropped, and an absent extra leaves tagList unchanged.
                String[] tagNameList = tagName.split(";");
                tagList = new ArrayList<Tag>();
                for (int i = 0; i < tagNameList.length; i++) {
                    Tag tag = this.dataManager.findTagByName(tagNameList[i]);
                    if(tag!=null) {
                        tagList.add(tag);
                    }
                }
            }
            this.remark = (String) dataMap.get("remark");
            String payeeIdStr=(String) dataMap.get("payeeId");
            // An absent or empty payeeId leaves payee unchanged; otherwise the payee is looked up
            // by id.
            if(payeeIdStr!=null&&!"".equals(payeeIdStr)){
                payeeId= Integer.parseInt(payeeIdStr);
                payee=(Payee)this.dataManager.findById(payeeId, Payee.class);
            }
            String str= (String) dataMap.get("tradeTime");

            // If tradeDate is still null at save time, updateVoucher substitutes the current time.
            tradeDate =DateUtil.parseAutoDate(str);
            subjectId=Integer.parseInt((String) dataMap.get("subjectId"));
            String mSubjectId=(String) dataMap.get("mateSubjectId");
            // Optional here; loadVoucherData replaces it with the value on entry 0 anyway.
            if(mSubjectId!=null){
                mateSubjectId=Integer.parseInt(mSubjectId);
            }
            voucherId=Integer.parseInt((String) dataMap.get("voucherId"));
            String currencyIdStr=(String) dataMap.get("currencyId");
            if(currencyIdStr==null||"".equals(currencyIdStr)){
                currencyId= 1;
            }else {
                currencyId= Integer.parseInt(currencyIdStr);
            }

        } else {
            Logger.log("devlog", "S_TallyEditActivity initExtra() error!");
        }
    }

    private void initViews(){
        this.incomeTitleView=(TextView) findViewById(R.id.s_tally_title_income);
        this.expenseTitleView = (TextView)findViewById(R.id.s_tally_title_expense);
        this.subTitleView = (TextView)findViewById(R.id.tally_sub_title_text);

        this.pictureView = (ImageView)findViewById(R.id.tally_icon);
        pictureView.setOnClickListener(iconClickListener);
        pictureView.setOnLongClickListener(iconLongClickListener);

        this.amountText = (TextView)findViewById(R.id.tally_amount);
        keyBoardView.bindInput(amountText, true);
        // Account, category, payee, tag and both save views share iconClickListener; the date view
        // is bound without it.
        this.bindAccountView(R.id.tally_in_account_text, this.iconClickListener);
        this.bindCategoryText(R.id.tally_in_category_text, this.iconClickListener);
        this.bindDateView(R.id.tally_date_layout, R.id.tally_date_text);
        this.bindPayeeClick(R.id.tally_payee_text, this.iconClickListener);
        this.bindTagClick(R.id.tally_tag_text, this.iconClickListener);

        this.bindSaveClick(R.id.tally_save_btn, this.iconClickListener);
        this.bindSaveClick(R.id.tally_title_save_btn, this.iconClickListener);

        // The save-again button is shown disabled; this screen only updates the one voucher it
        // loaded.
        TextView againSaveButton=(TextView) findViewById(R.id.tally_again);
        againSaveButton.setEnabled(false);
    }

    /**
     * 加载前台传过来的一笔凭证数据
     */
    private void loadVoucherData(){
        // Relies on initExtras having set bizType, tradeDate, payee, remark, tagList and
        // voucherId; the header fields are filled from those first.
        subTitleView.setText(bizType.getBizTypeName());
        dateText.setText(DateUtil.formatDateTime(tradeDate));

        if (payee != null) {
            payeeText.setText(payee.getPayeeName());
        }
        this.remarkView.setRemark(remark);
        showTags(tagList);

        // Entries are fetched by position: 0 is the account side and 1 the category side, matching
        // how saveIncome and saveExpense write them back.
        voucher = (Voucher)dataManager.findById(voucherId,Voucher.class);
        firstEntry=this.dataManager.findEntry(voucherId, 0);
        secondEntry=this.dataManager.findEntry(voucherId, 1);

        // The stored entry, not the extras, decides the account subject (subjectId) and category
        // subject (mateSubjectId) used below.
        this.subjectId =firstEntry.getSubjectId();
        this.mateSubjectId = firstEntry.getMateSubjectId();
        // The displayed amount is entry 1's inputAmount, formatted by FormatUtil.formatAmount.
        this.amount= secondEntry.getInputAmount();
        amountText.setText(FormatUtil.formatAmount(secondEntry.getInputAmount().toString()));
        picPath = voucher.getPic();
        Logger.log("devlog","TallyEditActvity initVoucherData() imagePath="+picPath);

        // When the stored path does not decode to a bitmap, the icon keeps its layout image.
        picBitmap = UiUtil.decodeSampledBitmap(picPath);
        if(picBitmap !=null){
            this.pictureView.setImageBitmap(this.picBitmap);
        }

        Logger.log("devlog","initEditIntent bizTypeId="+bizTypeId);
        // Only bizTypeId 11 and 20 set the account and category; any other value leaves them and
        // their labels as they were.
        switch (this.bizTypeId) {
            case 11:
                // 收入对应的界面
                // 设置好对应的帐户
                account = this.dataManager.findAccountBySubject(this.subjectId);
                // 设置类别
                subject = (Subject) this.dataManager.findById(this.mateSubjectId, Subject.class);
                // The account label combines the account type with the name of entry 0's subject
                // via passThroughLabel.
                Subject s = (Subject) this.dataManager.findById(this.subjectId, Subject.class);
                accountText.setText(passThroughLabel(account.getAccountType(), s.getSubjectName()));
                categoryText.setText(subjectLabel(subject));
                break;
            case 20:
                // 支出对应的界面
                account = this.dataManager.findAccountBySubject(this.subjectId);
                // 设置类别
                subject = (Subject) this.dataManager.findById(this.mateSubjectId, Subject.class);
                Subject s1 = (Subject) this.dataManager.findById(this.subjectId, Subject.class);
                accountText.setText(passThroughLabel(account.getAccountType(), s1.getSubjectName()));
                categoryText.setText(subjectLabel(subject));
                break;
        }

    }

    /**
     * bizTypeId 11 gives the income title the _p image and the expense title the _n image; any
     * other value swaps them.
     */
    final void updateTabBackground(){
        if (this.bizTypeId == 11) {
            expenseTitleView.setBackgroundResource(R.drawable.ck_tally_left_n);
            incomeTitleView.setBackgroundResource(R.drawable.ck_tally_right_p);
        } else {
            expenseTitleView.setBackgroundResource(R.drawable.ck_tally_left_p);
            incomeTitleView.setBackgroundResource(R.drawable.ck_tally_right_n);
        }
    }

    /**
     * On success this shows a toast, sends the com.cyvimex.flow.changed broadcast and finishes; on
     * failure the screen stays open with the save method's message.
     */
    final void saveVoucher(){
        if(updateVoucher()){
            showShortToast("保存成功!");
            sendBroadcast(new Intent("com.cyvimex.flow.changed"));
            finish();
        }
    }
    /**
     * 添加或者更新当前界面上的所有数据
     * @return true添加或者修改成功，否则返回false
     */
    private boolean updateVoucher(){
        Logger.log("devlog", "updateVoucher bizTypeId=" + bizTypeId);
        boolean flag=false;
        // TagUtil.parseRoundedDouble turns the trimmed amount text into the value saved on both
        // entries.
        this.amount= TagUtil.parseRoundedDouble(amountText.getText().toString().trim());
        this.remark=remarkView.getRemark();
        // A missing trade date falls back to now, so the saved voucher always has a time.
        if(this.tradeDate==null){
            this.tradeDate=new Date();
        }
        // Any bizTypeId other than 11 or 20 returns false without saving, so saveVoucher keeps the
        // screen open.
        switch (this.bizTypeId) {
            case 11:
                flag= saveIncome(this.amount,tradeDate);
                break;
            case 20:
                flag= saveExpense(this.amount,tradeDate);
                break;

        }
        return flag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched by request code alone; a null data Intent leaves the current value
        // in place.
        if (requestCode == 5) {
            if(data!=null) {
                // Code 5 replaces the whole tag list with the one the tag screen returns.
                tagList = (List) data.getSerializableExtra("tags");
                Logger.log("devlog", "TallyEditActivity onActivityResult tagList=" + tagList.size());
                this.showTags(tagList);
            }
        }else if (requestCode == 10) {
            if(data!=null) {
                // A missing extra gives id 0; when no subject matches, subject becomes null while
                // the label keeps its old text.
                int categoryId = data.getIntExtra("add_category_id", 0);
                subject = (Subject) dataManager.findById(categoryId, Subject.class);
                if (subject != null) {
                    categoryText.setText(subject.getSubjectName());
                }
            }
        } else if (requestCode == 11) {
            if(data!=null) {
                int accountId = data.getIntExtra("account_add_id", 0);
                account = (Account) dataManager.findById(accountId, Account.class);
                // The label comes from findSubjectNameByAccount with the returned id, not from the
                // loaded Account.
                accountText.setText(this.dataManager.findSubjectNameByAccount(accountId));
            }
        } else if (requestCode == 13) {
            if(data!=null) {
                int payeeId = data.getIntExtra("add_payee_id", 0);
                payee = (Payee) dataManager.findById(payeeId, Payee.class);
                if (payee != null) {
                    payeeText.setText(payee.getPayeeName());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_tally);

        // initExtras must run before loadVoucherData, which reads its ids, and initViews must find
        // the text views before loadVoucherData writes to them.
        initExtras();

        initViews();

        loadVoucherData();//加载前台传进来的数据

        updateTabBackground();//根据收入支出的type的显示不同的颜色
    }

}
