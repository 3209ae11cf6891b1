/*
 * Records a new transaction. onCreate reads the biz type and a tally_only flag, binds the views
 * and keyboard, shows the type's name, sets the tab backgrounds, posts tasks that load a default
 * account and category, and may disable the account view. Saving parses the amount and remark from
 * the views and hands every field to keyboardHelper, picking the income or expense call by
 * bizTypeId. saveAndOpenFlow closes the screen, opening FlowActivity unless tally_only is set,
 * while saveAndContinue keeps the screen open for another entry.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.Date;
import java.util.List;

public class STallyActivity extends AbstractTallyActivity {
    
    private TextView incomeTitle;
    
    private TextView expenseTitle;

    private TextView subTitle;

    /**
     * Read from the "tally_only" extra, defaulting to false; when true, saveAndOpenFlow does not
     * start FlowActivity.
     */
    private boolean tallyOnly;

    private View.OnClickListener clickListener = new STallyClickListener(this);

    /**
     * 保存交易数据
     */
    private boolean saveTally() {

        // Returns false without saving for any bizTypeId other than 11 or 20.
        boolean saved = false;
        amount = TagUtil.parseRoundedDouble(amountText.getText().toString().trim());
        remark = remarkView.getRemark();
        if (tradeDate == null) {
            tradeDate = new Date();
        }
        switch (bizTypeId) {
        // Id 11 calls saveOneIncome and 20 calls saveOneExpense, each given the fields as
        // currently held on this activity.
        case 11:
            saved = keyboardHelper.saveOneIncome(bizType, amount, account, subject, tradeDate, payee, tagList, remark, picPath);
            break;
        case 20:
            saved = keyboardHelper.saveOneExpense(bizType, amount, account, subject, tradeDate, payee, tagList, remark, picPath);
            break;
        default:
            break;
        }
        return saved;
    }

    private void initExtras() {

        if (getIntent().getExtras() != null) {
            // The default 11 applies when extras exist but lack "biz_type_id"; with no extras at
            // all, bizTypeId keeps its inherited value.
            bizTypeId = getIntent().getIntExtra("biz_type_id", 11);
            bizType = dataManager.findBizType(bizTypeId);
            tallyOnly = getIntent().getBooleanExtra("tally_only", false);
        }
        else {
            Logger.log("alden", "S_TallyActivity initExtra() error!");
        }
    }

    private void initViews() {
        
        incomeTitle = (TextView) findViewById(R.id.s_tally_title_income);
        expenseTitle = (TextView) findViewById(R.id.s_tally_title_expense);
        // Both tab views share the click listener, which receives this activity.
        incomeTitle.setOnClickListener(clickListener);
        expenseTitle.setOnClickListener(clickListener);
        subTitle = (TextView) findViewById(R.id.tally_sub_title_text);
        pictureView = (ImageView) findViewById(R.id.tally_icon);
        pictureView.setOnClickListener(clickListener);
        amountText = (TextView) findViewById(R.id.tally_amount);
        keyBoardView.bindInput(amountText, true);
        bindAccountView(R.id.tally_in_account_text, clickListener);
        bindCategoryText(R.id.tally_in_category_text, clickListener);
        bindDateView(R.id.tally_date_layout, R.id.tally_date_text);
        bindPayeeClick(R.id.tally_payee_text, clickListener);
        bindTagClick(R.id.tally_tag_text, clickListener);
        bindSaveClick(R.id.tally_save_btn, clickListener);
        bindSaveClick(R.id.tally_title_save_btn, clickListener);
        // tally_again is bound with the same listener as the two save views.
        bindSaveClick(R.id.tally_again, clickListener);
        adjustLayout();
    }
    
    private void updateTitle() {
        subTitle.setText(bizType.getBizTypeName());
    }
    
    /**
     * Re-reads bizType for the current bizTypeId, so bizTypeId must be set before the call; it
     * then retitles, swaps the tab drawables and reloads the defaults.
     */
    final void switchBizType() {
        bizType = dataManager.findBizType(bizTypeId);
        subTitle.setText(bizType.getBizTypeName());
        if (bizTypeId == 11) {
            expenseTitle.setBackgroundResource(R.drawable.ck_tally_left_n);
            incomeTitle.setBackgroundResource(R.drawable.ck_tally_right_p);
        } else {
            expenseTitle.setBackgroundResource(R.drawable.ck_tally_left_p);
            incomeTitle.setBackgroundResource(R.drawable.ck_tally_right_n);
        }
        adjustLayout();
    }
    
    final void saveAndOpenFlow() {
        if (saveTally()) {
            if (!tallyOnly) {
                startIntent(new Intent(context, FlowActivity.class));
            }
            showShortToast("保存成功!");
            finish();
        }
    }
    
    /**
     * Only the amount and remark are reset; account, category, date, payee, tags and picture carry
     * over to the next entry.
     */
    final void saveAndContinue() {
        if (saveTally()) {
            showShortToast("保存成功!");
            amountText.setText("0.00");
            remarkView.setRemark("");
        }
    }
    
    private void adjustLayout() {
        // Both loads are posted to the views' queues, so they run on the UI thread after the
        // current pass; each task gets this activity.
        accountText.post(new STallyDefaultAccountLoadTask(this));
        categoryText.post(new STallyCategoryLoadTask(this));
    }
    
    private void disableSingleAccount() {
        
        // The account view is disabled only when getEdition() returns 2 and countAccounts reports
        // exactly one account; a null count leaves it enabled.
        if (getEdition() == 2) {
            Integer userMode = dataManager.countAccounts();
            if (userMode != null && userMode.intValue() == 1) {
                accountText.setEnabled(false);
            }
        }
    }
    
    protected void loadSubjects() {
        // Opens the picker over all accounts, and STallyPickCallback, given this activity, handles
        // the choice.
        AccountPicker.showAllAccountPicker(this.context, "-1", new STallyPickCallback(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the edit screen: 5 tags, 10 category, 11 account, 13 payee; a null
        // data Intent changes nothing.
        if (requestCode == 5) {
            if (data != null) {
                tagList = (List) data.getSerializableExtra("tags");
                Logger.log("alden", "TallyEditActivity onActivityResult tagList=" + tagList.size());
                showTags(tagList);
            }
        }
        else if (requestCode == 10) {
            if (data != null) {
                // A missing extra gives 0; a null lookup clears subject but leaves the old label
                // shown.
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
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_tally);
        initExtras();
        initViews();
        // updateTitle and switchBizType both set the subtitle; switchBizType needs the title views
        // from initViews and bizTypeId from initExtras.
        updateTitle();
        switchBizType();
        disableSingleAccount();
    }
}
