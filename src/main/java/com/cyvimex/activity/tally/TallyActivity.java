/*
 * Shows the form for recording one bookkeeping entry and lets the user switch between entry types.
 * In onCreate the activity reads the biz type from the launching intent and fills templateLayout
 * with the sub-form for that type. It also inflates the bottom drawer once and registers a
 * receiver for template-change broadcasts. Each onResume rebuilds the drawer's paged grid of biz
 * types and its template list. Shared superclass state (account, toAccount, subject, payee,
 * tagList, amount and the text views) is filled by runnables posted from each template, by the
 * helper listener objects built with this activity, and by onActivityResult. saveTally reads that
 * state and passes it to keyboardHelper.
 */
package com.cyvimex.activity.tally;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.common.util.TagUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.widget.AutoTextView;
import com.cyvimex.widget.DialogBuilder;
import com.cyvimex.widget.ScrollLayout;

import java.util.Date;
import java.util.List;

/**
 * 记一笔
 */
public class TallyActivity extends AbstractTallyActivity {

    /**
     * Number of grid pages built by buildPages; updatePageDots draws one indicator dot per page.
     */
    private int pageCount;//总页数
    ScrollLayout scrollLayout;//手势滑动控件
    private GridView gridView;//表格控件
    private LinearLayout pageIndicatorLayout;//包裹指示点的布局
    /**
     * Biz type list loaded in initPagesAndDrop from dataManager.listBizTypes("1") and split across
     * the pages by BizTypeGridAdapter.
     */
    List pageItems;
    private FrameLayout templateLayout;//动态模板
    private LinearLayout amountLayout;
    private LinearLayout weiboLayout;
    private EditText titleEdit;
    private TextView subTitleText;
    private TextView saveTemplateButton;
    private ListView dropList;
    /**
     * Template list shown in the drawer list; it is reloaded by refreshDropList and by
     * initPagesAndDrop.
     */
    List dropItems;
    private LinearLayout titleDropLayout;
    private LinearLayout dropIncludeLayout;
    private View dropView;
    private ImageView titleArrowImage;
    private Animation slideUpInAnim;//抽屉显示动画
    private Animation slideDownOutAnim;//抽屉收起动画
    /**
     * Starts on the first page; -1 for selectedIndex means no grid cell is selected at first.
     */
    int pageIndex = 0;
    int selectedIndex = -1;
    CheckBox publishWeiboCheck;
    private ImageView pageDot;
    private ImageView editButton;
    private TemplateListAdapter dropAdapter;
    boolean dropVisible = false;
    /**
     * Becomes 1 in onCreate only when the launching intent carries extras; otherwise it stays 0.
     */
    private int hasExtras = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    private BroadcastReceiver templateChangeReceiver = new TallyReloadReceiver(this);

    boolean tallyOnly;
    String extraText;
    HttpHelper sharedHelper;

    /**
     * Each listener below holds this activity so it can call the package-private methods and
     * fields of this class.
     */
    private View.OnClickListener clickListener = new TallyMenuClickListener(this);

    private AdapterView.OnItemClickListener dropItemClickListener = new TallyTemplateItemClickListener(this);//抽屉内的列表项点击事件

    public AdapterView.OnItemClickListener pageItemClickListener = new TallyBizTypeItemClickListener(this);

    private View.OnClickListener templateClickListener = new TallyFieldClickListener(this);

    /**
     * 构建每一页的表格
     */
    private void buildPages() {
        //格式化为正整数(即小数向高位进一位)
        pageCount = (int) Math.ceil((pageItems.size() + 1) / 10.0F);

        // gridView is still null on the first call, so old pages are cleared only on rebuilds,
        // such as each onResume; this keeps pages from piling up in scrollLayout.
        if (gridView != null) {
            scrollLayout.removeAllViews();
        }
        // Each page gets its own adapter built with the page index i, so the adapter picks that
        // page's slice of the shared pageItems list.
        for (int i = 0; i < pageCount; i++) {
            gridView = new GridView(context);
            // Ids start at 100 so the grid ids for pages 0, 1, 2 are 100, 101, 102.
            gridView.setId(100 + i);
            BizTypeGridAdapter adapter = new BizTypeGridAdapter(
                    this, context, pageItems, i);
            gridView.setAdapter(adapter);
            gridView.setNumColumns(5);//设置列数
            gridView.setHorizontalSpacing(8);//水平边距
            gridView.setVerticalSpacing(8);//垂直边距
            // Each page is fixed at 130dp high and fills the width, and holds five columns with 8
            // pixel gaps.
            gridView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, dpToPx(130.0F)));
            gridView.setOnItemClickListener(pageItemClickListener);
            gridView.setOnCreateContextMenuListener(this);
            scrollLayout.addView(gridView);
        }
    }

    /**
     * 弹出录入模板名的对话框
     */
    final void showTemplateNameDialog() {
        // A template needs both an account and a category, so the dialog is not opened until both
        // are chosen; otherwise a message is shown and the method returns.
        if (account == null) {
            showMessage(R.string.account_null);
            return;
        }
        if (subject == null) {
            showMessage(R.string.category_null);
            return;
        }

        // The name field is passed to the save listener, which reads the typed name when the
        // positive button is pressed.
        View v = LayoutInflater.from(context).inflate(
                R.layout.template_name_edit, null);
        final EditText templateNameEdit = (EditText) v
                .findViewById(R.id.template_name);
        DialogBuilder builder = new DialogBuilder(context);
        // Only the style and the two button labels are set here; cancel goes to a listener that
        // also holds this activity.
        builder.setTitle("模板名称").setStyle(1)
                .setCustomView(v)
                .setPositiveButton("保存", new TallySaveTemplateDialogListener(this, templateNameEdit))
                .setNegativeButton("取消", new TallyDismissDialogListener(this));
        builder.create().show();
    }

    /**
     * 刷新抽屉模板
     */
    final void refreshDropList() {
        // Reuses the adapter created in initPagesAndDrop, so this must not run before the first
        // onResume.
        dropItems = dataManager.listTemplates();
        dropAdapter.setList(dropItems);
        dropAdapter.notifyDataSetChanged();
    }

    private void setupTemplateByBizType() {
        // Chooses the sub-form by biz type code. Several codes share a form: 11 and 20 use the
        // in-form, 41 to 43 use the pay-for form, and 80 and 81 use the receipt form. A code with
        // no case leaves the current form in place. New codes need a case here and, to be saved, a
        // matching case in saveTally, which switches on bizTypeId instead.
        switch (bizType.getBizTypeCode().intValue()) {
            case 9:
                showPaymentTemplate();
                break;
            case 11:
                showInTemplate();
                break;
            case 12:
                showTardyIncomeTemplate();
                break;
            case 13:
                showAssetsAscTemplate();
                break;
            case 20:
                showInTemplate();
                break;
            case 22:
                showAssetsDescTemplate();
                break;
            case 30:
                showTransferTemplate();
                break;
            case 31:
                showWithdrawTemplate();
                break;
            case 32:
                showDepositTemplate();
                break;
            case 34:
                showCreditTemplate();
                break;
            case 40:
                showBorrowOutTemplate();
                break;
            case 41:
                showPayforTemplate();
                break;
            case 42:
                showPayforTemplate();
                break;
            case 43:
                showPayforTemplate();
                break;
            case 50:
                showBorrowInTemplate();
                break;
            case 60:
                showExchangeTemplate();
                break;
            case 70:
                showPaymentAmountTemplate();
                break;
            case 71:
                showReturnAmountTemplate();
                break;
            case 80:
                showReceiptTemplate();
                break;
            case 81:
                showReceiptTemplate();
                break;
            case 90:
                showUnapplyTemplate();
                break;
            case 91:
                showAssetsPurchaseTemplate();
                break;
            case 92:
                showAssetsRealizationTemplate();
                break;
        }
    }

    /**
     * 选中区域图标切换 加载模板
     */
    final void refreshTemplate() {
        // The form is rebuilt before the title, so both reflect the biz type that was just picked.
        setupTemplateByBizType();
        refreshTitle();
    }

    /**
     * 转入类 模板
     */
    private void showInTemplate() {
        // Each template clears the frame before inflating into it, so only one sub-form is ever
        // attached to templateLayout.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_in,
                templateLayout);
        initSkin();
        bindAccountView(R.id.tally_in_account_text, clickListener);
        bindCategoryText(R.id.tally_in_category_text, clickListener);
        // This is the only template that shows and enables the save-template button; most of the
        // others hide it with GONE.
        amountLayout.setVisibility(View.VISIBLE);
        saveTemplateButton.setVisibility(View.VISIBLE);
        saveTemplateButton.setEnabled(true);

        // View.post queues these loaders on the UI message queue, so they run after the new form
        // is attached. Their results fill the default account and category.
        accountText.post(new TallyDefaultAccountRunnable(this));
        categoryText.post(new CategoryLoader(this));
    }

    /**
     * 还款模板
     */
    private void showPaymentTemplate() {
        // Unlike the other templates this one uses bindViewClick and bindTextClick with the main
        // clickListener, and posts no default loaders.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_payment,
                templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindViewClick(R.id.tally_payment_account_text, clickListener);
        bindTextClick(R.id.tally_payment_interest_text, clickListener);
        saveTemplateButton.setVisibility(View.GONE);
    }

    /**
     * 账户互转模板
     */
    private void showTransferTemplate() {
        // The second picker here is bound through bindSubjectView, yet it selects the receiving
        // account (request code 12 in onActivityResult sets toAccount).
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_transfer,
                templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_transfer_out_account_text, templateClickListener);
        bindSubjectView(R.id.tally_transfer_in_account_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);
        // Two loaders are queued, one for each side of the transfer, so both pickers start filled.
        accountText.post(new DefaultAccountLoader(this));
        subjectText.post(new TransferInAccountLoader(this));
    }

    /**
     * 借款 模板
     */
    private void showBorrowInTemplate() {
        // The fund account is filled later by a posted loader, but the debt account is looked up
        // at once below.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_borrow_in, templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_borrow_fund_account_text, templateClickListener);
        bindSubjectView(R.id.tally_borrow_debt_account_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);

        accountText.post(new FallbackAccountLoader(this));

        // toAccount is searched by the type key "-6"; the form shows its subject name when an
        // account is found.
        toAccount = dataManager.findAccountByType("-6");
        if (toAccount != null) {
            subjectText.setText(dataManager.findSubjectName(toAccount));
        }

        // If no such account exists the user is asked, through a confirm dialog, whether to create
        // one; the listener holds this activity.
        if (toAccount == null) {
            UiUtil.showConfirmDialog(context, "温馨提示", "您还没有应付款账户,是否新建一个?", new AccountAddDialogListener(this));
        }
    }

    /**
     * 借出 模板
     */
    private void showBorrowOutTemplate() {
        // Mirrors the borrow-in form but searches the type key "-5" and uses a different
        // create-account listener.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_borrow_out, templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_borrow_out_fund_account_text, templateClickListener);
        bindSubjectView(R.id.tally_borrow_out_debt_account_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);

        accountText.post(new UncheckedAccountLoader(this));

        toAccount = dataManager.findAccountByType("-5");
        if (toAccount != null) {
            subjectText.setText(dataManager.findSubjectName(toAccount));
        }

        if (toAccount == null) {
            UiUtil.showConfirmDialog(context, "温馨提示", "您还没有应收款账户,是否新建一个?", new AddAccountType6Listener(this));
        }
    }

    /**
     * 收回款项
     */
    private void showReturnAmountTemplate() {
        // This form has four inputs: the receiving account, the source account, an interest
        // category and an extra amount field. saveTally case 71 reads the extra amount from
        // fieldTextView.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(
                R.layout.tally_template_return_amount, templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_receipt_account_text, templateClickListener);
        bindSubjectView(R.id.tally_receipt_receipt_account_text, templateClickListener);
        bindCategoryText(R.id.tally_receipt_category_text, templateClickListener);
        bindFieldView(R.id.tally_receipt_amount_interest_text);
        saveTemplateButton.setVisibility(View.GONE);
        accountText.post(new LoadDefaultAccountRunnable(this));
        // The source account is looked up at once by the type key "-5", and its subject name is
        // written without a null check before the confirm dialog below.
        toAccount = dataManager.findAccountByType("-5");
        subjectText.setText(dataManager.findSubjectName(toAccount));
        categoryText.post(new LoadCoSubjectRunnable(this));

        // The confirm dialog is shown only when the "-5" lookup returned nothing.
        if (toAccount == null) {
            UiUtil.showConfirmDialog(context, "温馨提示", "您还没有应收款账户,是否新建一个?", new AddAccountType6ConfirmListener(this));
        }
    }

    /**
     * 偿还
     */
    private void showPaymentAmountTemplate() {
        // Counterpart of the return-amount form. saveTally case 70 reads the extra interest amount
        // from fieldTextView, and the category picker holds the interest category.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_payment_amount, templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_payment_account_text, templateClickListener);
        bindSubjectView(R.id.tally_payment_debt_account_text, templateClickListener);
        bindCategoryText(R.id.tally_payment_interest_category_text, templateClickListener);
        bindFieldView(R.id.tally_payment_amount_interest_text);
        saveTemplateButton.setVisibility(View.GONE);
        // The default account and the category are filled by posted runnables, while toAccount is
        // looked up at once by the type key "-6".
        accountText.post(new LoadDefaultAccountRetryRunnable(this));
        toAccount = dataManager.findAccountByType("-6");
        if (toAccount != null) {
            subjectText.setText(dataManager.findSubjectName(toAccount));
        }

        categoryText.post(new LoadCoSubjectRetryRunnable(this));

        if (toAccount == null) {
            UiUtil.showConfirmDialog(context, "温馨提示", "您还没有应付款账户,是否新建一个?", new AddAccountType7Listener(this));
        }
    }

    /**
     * 信用模板
     */
    private void showCreditTemplate() {
        // The credit form pairs an asset account with a credit account. Both are filled by posted
        // loaders, and neither lookup runs at once.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_credit,
                templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tallycredit_assert_account_text, templateClickListener);
        bindSubjectView(R.id.tallycredit_credit_account_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);
        accountText.post(new TallyDebitAccountTask(this));
        subjectText.post(new LoadDefaultPayeeRetryRunnable(this));
    }

    /**
     * 回款入账模板
     */
    private void showReceiptTemplate() {
        // The receipt form binds a single account picker and posts no loaders.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_receipt,
                templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_receipt_account_text, templateClickListener);
        // Only the enabled state changes here, so the save-template button keeps whatever
        // visibility the previous form gave it, possibly still visible but disabled.
        saveTemplateButton.setEnabled(false);
    }

    /**
     * 代付模板
     */
    private void showPayforTemplate() {
        // Shared by codes 41, 42 and 43, and saveTally sends all three through saveOneLend with
        // account and toAccount.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_payfor,
                templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_payfor_account_text, templateClickListener);
        bindSubjectView(R.id.tally_payfor_debt_account_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);
        accountText.post(new TallyAccountTaskZ(this));
        subjectText.post(new LoadDefaultPayeeRunnable(this));
    }

    /**
     * 滞后收入模板
     */
    private void showTardyIncomeTemplate() {
        // The account and the category are both filled later by runnables posted on their views.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_tardy_income, templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_tardy_income_account_text, templateClickListener);
        bindCategoryText(R.id.tally_tardy_income_category_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);
        accountText.post(new ReloadPayeeRunnable(this));
        categoryText.post(new TallySubjectSyncTask(this));
    }

    /**
     * Used for code 90, and saveTally saves that code with account and subject instead of
     * toAccount.
     */
    private void showUnapplyTemplate() {
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_unapply, templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_unapply_account_text, templateClickListener);
        bindCategoryText(R.id.tally_unapply_category_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);
        accountText.post(new TallyDebitAccountTaskM(this));
        categoryText.post(new TallySubjectUpdateTask(this));
    }

    /**
     * 资产增加模板
     */
    private void showAssetsAscTemplate() {
        // Asset-increase form, saved by saveTally case 13 through saveOneIncome with account and
        // subject.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_assets_asc, templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_asserts_asc_account_text, templateClickListener);
        bindCategoryText(R.id.tally_asserts_asc_category_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);
        accountText.post(new TallyAccountTaskK(this));
        categoryText.post(new TallySubjectRefreshTask(this));
    }

    /**
     * 资产减少模板
     */
    private void showAssetsDescTemplate() {
        // Asset-decrease form, saved by saveTally case 22 through saveOneExpense with account and
        // subject.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_assets_desc, templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_asserts_desc_account_text, templateClickListener);
        bindCategoryText(R.id.tally_asserts_desc_category_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);
        accountText.post(new TallyCreditAccountTask(this));
        categoryText.post(new TallySubjectReloadTask(this));
    }

    /**
     * 资产变卖模板
     */
    private void showAssetsRealizationTemplate() {
        // Asset-sale form with three pickers and an extra income field; saveTally case 92 reads
        // that field through fieldTextView.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_assets_realization, templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_assertsreal_store_account_text, templateClickListener);
        bindSubjectView(R.id.tally_assertsreal_assert_account_text, templateClickListener);
        bindCategoryText(R.id.tally_assertsreal_category_text, templateClickListener);
        bindFieldView(R.id.tally_assertsreal_income_text);
        saveTemplateButton.setVisibility(View.GONE);
        // One loader is queued for each of the three picker views, so all three start filled.
        accountText.post(new LoadSubjectRunnable(this));
        subjectText.post(new LoadDefaultAccountReloadRunnable(this));
        categoryText.post(new TallyAuxAccountTaskO(this));
    }

    /**
     * 资产购置模板
     */
    private void showAssetsPurchaseTemplate() {
        // Asset-purchase form, saved by saveTally case 91 as a transfer from account to toAccount.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_assets_purchase, templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_asserts_purchase_fund_account_text, templateClickListener);
        bindSubjectView(R.id.tally_asserts_purchase_asset_account_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);
        accountText.post(new TallyDebitAccountTask(this));
        subjectText.post(new TallyAuxAccountTask(this));
    }

    /**
     * 外汇兑换模板
     */
    private void showExchangeTemplate() {
        // The exchange form stores its amounts in its own from and to fields.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_exchange, templateLayout);
        // The shared amount row is hidden here, because saveTally case 60 reads the from amount,
        // the to amount and the rate from their own fields.
        amountLayout.setVisibility(View.GONE);
        initSkin();
        bindAccountView(R.id.tally_exchange_out_account_text, templateClickListener);
        bindSubjectView(R.id.tally_exchange_in_account_text, templateClickListener);
        // These binders take an amount view id and a currency view id. onActivityResult later
        // writes currency names and a four-decimal rate into them when an account changes.
        bindPayeeView(R.id.tally_exchange_from_amount_text, R.id.tally_exchange_from_currency_text);
        bindBudgetView(R.id.tally_exchange_to_amount_text, R.id.tally_exchange_to_currency_text);
        bindCategoryView(R.id.tally_exchange_rate_text);
        saveTemplateButton.setVisibility(View.GONE);
        accountText.post(new ExchangeOutAccountLoader(this));
        subjectText.post(new TallyAuxSubjectTask(this));
    }

    /**
     * 提款模板
     */
    private void showWithdrawTemplate() {
        // Withdraw form: the first picker is the account being drawn from and the second is the
        // cash account. Both are filled by posted loaders.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_withdraw,
                templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_withdraw_pick_account_text, templateClickListener);
        bindSubjectView(R.id.tally_withdraw_cash_account_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);
        accountText.post(new TallyAccountTaskU(this));
        subjectText.post(new TallyAuxAccountTaskR(this));
    }

    /**
     * 现金存储
     */
    private void showDepositTemplate() {
        // Deposit form: the reverse pairing of the withdraw form, from a cash account to a savings
        // account.
        templateLayout.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_deposit, templateLayout);
        amountLayout.setVisibility(View.VISIBLE);
        initSkin();
        bindAccountView(R.id.tally_deposit_cash_account_text, templateClickListener);
        bindSubjectView(R.id.tally_deposit_save_account_text, templateClickListener);
        saveTemplateButton.setVisibility(View.GONE);
        accountText.post(new TallyAccountTaskS(this));
        subjectText.post(new TallyAuxAccountTaskQ(this));
    }

    /**
     * title构建
     */
    private void refreshTitle() {
        // The same name is put in the editable title and in the read-only subtitle, so
        // toggleTitleEdit can swap between them without losing text.
        titleEdit.setText(bizType.getBizTypeName());
        subTitleText.setText(bizType.getBizTypeName());
    }

    /**
     * 按记账类型保存一笔，返回是否成功
     */
    final boolean saveTally() {
        // The amount is parsed from the keypad-bound field on every save, so edits made after the
        // form loaded are used.
        amount = TagUtil.parseRoundedDouble(amountText.getText().toString().trim());

        remark = remarkView.getRemark();

        // An entry saved without a chosen date is stamped with the current time.
        if (tradeDate == null) {
            tradeDate = new Date();
        }

        boolean success = false;
        Double field1, field2, field3;
        String field;
        // Dispatches on bizTypeId (set from the intent in onCreate) to one keyboardHelper method
        // per kind of entry. A code with no case, such as 9, leaves success false, and the caller
        // gets false.
        switch (bizTypeId) {
            case 11:
                success = keyboardHelper.saveOneIncome(bizType, amount, account, subject,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 12:
                // Code 12 needs a payee; without one a toast is shown, the switch is left, and
                // false is returned.
                if (payee == null) {
                    showShortToast("请选择人员");
                    break;
                }
                success = keyboardHelper.saveOneIncome(bizType, amount, account, subject,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 13:
                success = keyboardHelper.saveOneIncome(bizType, amount, account, subject,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 20:
                success = keyboardHelper.saveOneExpense(bizType, amount, account, subject,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 22:
                success = keyboardHelper.saveOneExpense(bizType, amount, account, subject,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 16:
                showShortToast("该功能尚未完善!");
                break;
            case 30:
                success = keyboardHelper.saveOneTransfer(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 31:
                success = keyboardHelper.saveOneTransfer(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 32:
                success = keyboardHelper.saveOneTransfer(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 34:
                success = keyboardHelper.saveOneTransfer(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 40:
                success = keyboardHelper.saveOneLend(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 41:
                success = keyboardHelper.saveOneLend(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 42:
                success = keyboardHelper.saveOneLend(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 43:
                success = keyboardHelper.saveOneLend(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 50:
                success = keyboardHelper.saveOneBorrow(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 60:
                // Each exchange field is stripped of thousands separators and trimmed, so
                // "1,234.50" becomes 1234.5. An empty field counts as 0, and non-numeric text
                // makes Double.parseDouble throw NumberFormatException.
                field1 = new Double(0);
                field = dateLayoutText.getText().toString().replace(",", "").trim();
                if (field != null && !"".equals(field)) {
                    field1 = Double.parseDouble(field);
                }
                field2 = new Double(0);
                field = budgetText.getText().toString().replace(",", "").trim();
                if (field != null && !"".equals(field)) {
                    field2 = Double.parseDouble(field);
                }
                field3 = new Double(0);
                field = classifyTextView.getText().toString().replace(",", "").trim();
                if (field != null && !"".equals(field)) {
                    field3 = Double.parseDouble(field);
                }
                success = keyboardHelper.saveOneTallyExchange(bizType, field1, field2, field3,
                        account, toAccount, tradeDate, payee, tagList, remark, picPath);
                break;
            case 70:
                // The second amount for codes 70, 71 and 92 comes from fieldTextView and is parsed
                // the same way: commas removed, empty gives 0.
                field1 = new Double(0);
                field = fieldTextView.getText().toString().replace(",", "").trim();
                if (field != null && !"".equals(field)) {
                    field1 = Double.parseDouble(field);
                }
                success = keyboardHelper.saveOnePayment(bizType, amount, field1, account,
                        toAccount, subject, tradeDate, payee, tagList, remark, picPath);
                break;
            case 71:
                field1 = new Double(0);
                field = fieldTextView.getText().toString().replace(",", "").trim();
                if (field != null && !"".equals(field)) {
                    field1 = Double.parseDouble(field);
                }
                success = keyboardHelper.saveOneReceipt(bizType, amount, field1, account,
                        toAccount, subject, tradeDate, payee, tagList, remark, picPath);
                break;
            case 80:
                success = keyboardHelper.saveOneTransfer(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 81:
                success = keyboardHelper.saveOneTransfer(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 90:
                success = keyboardHelper.saveOneTransferWithSubject(bizType, amount, account, subject,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 91:
                success = keyboardHelper.saveOneTransfer(bizType, amount, account, toAccount,
                        tradeDate, payee, tagList, remark, picPath);
                break;
            case 92:
                field1 = new Double(0);
                field = fieldTextView.getText().toString().replace(",", "").trim();
                if (field != null && !"".equals(field)) {
                    field1 = Double.parseDouble(field);
                }
                success = keyboardHelper.saveOneAssetRealize(bizType, amount, field1, account,
                        toAccount, subject, tradeDate, payee, tagList, remark, picPath);
                break;
        }
        // true only when one of the keyboardHelper calls reported success.
        return success;
    }

    /**
     * 加载动画
     */
    private void loadAnimations(Context context) {
        // Both animations are loaded once in onCreate and reused on every show and hide of the
        // drawer.
        slideUpInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
        slideDownOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down_out);
    }

    /**
     * 生成微博内容
     */
    final String buildWeiboContent() {
        // Fills a template string from resources by replacing its placeholders for category, type,
        // amount, remark and date.
        String content = getString(R.string.weibo_content);
        String s = "";

        // The account's own subject is fetched first and used as the category text when no subject
        // is selected.
        Subject account_subject = (Subject) dataManager.findById(account.getSubjectId().intValue(), Subject.class);
        if (subject != null) {
            s = subject.getSubjectName();
        } else {
            s = account_subject.getSubjectName();
        }
        content = content.replace("记账类别", s);
        content = content.replace("记账类型", bizType.getBizTypeName());

        // amount must already be set, as saveTally does, or toString has nothing to call on.
        content = content.replace("金额", amount.toString());
        if (remark != null && !"".equals(remark)) {
            s = "<" + remark + ">";
        } else {
            s = "";
        }
        content = content.replace("备注", s);
        s = DateUtil.formatNow("yyyy年MM月dd日");
        content = content.replace("今天", s);
        // Caps the text at 140 characters: a 150-character result keeps its first 136 characters
        // plus "...>", giving exactly 140.
        if (content.length() > 140) {
            content = content.substring(0, 140 - "...>".length()) + "...>";
        }
        return content;
    }

    /**
     * 更新小圆点状态
     */
    void updatePageDots(int selectedIndex) {
        // All dots are rebuilt on each call, one per page. Each dot's id is its page index, so
        // only the dot whose index equals selectedIndex gets the pressed drawable; -1 highlights
        // none.
        pageIndicatorLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            pageDot = new ImageView(context);
            pageDot.setBackgroundResource(R.drawable.ck_state_dot_n);
            pageDot.setId(i);
            if (pageDot.getId() == selectedIndex) {
                pageDot.setBackgroundResource(R.drawable.ck_state_dot_p);
            }
            pageIndicatorLayout.addView(pageDot);
        }
    }

    private void initViews() {
        // The amount field is tied to the custom keypad, and every save button shares
        // clickListener, which tells them apart by view id.
        amountText = (AutoTextView) findViewById(R.id.tally_amount);
        keyBoardView.bindInput(amountText, true);
        bindDateView(R.id.tally_date_layout, R.id.tally_date_text);
        bindPayeeClick(R.id.tally_payee_text, clickListener);
        bindTagClick(R.id.tally_tag_text, clickListener);
        bindSaveClick(R.id.tally_save_btn, clickListener);
        bindSaveClick(R.id.tally_title_save_btn, clickListener);
        bindSaveClick(R.id.tally_again, clickListener);

        ((TextView) findViewById(R.id.tally_date_text)).setText(DateUtil.formatNowMinute(context));

        // Each template needs these views, so they must be found before setupTemplateByBizType
        // runs in onCreate.
        templateLayout = (FrameLayout) findViewById(R.id.tally_template_layout);
        amountLayout = (LinearLayout) findViewById(R.id.tally_amount_layout);

        titleArrowImage = (ImageView) findViewById(R.id.title_arrow_img);
        titleEdit = (EditText) findViewById(R.id.tally_title_edit);
        subTitleText = (TextView) findViewById(R.id.tally_sub_title_text);
        pictureView = (ImageView) findViewById(R.id.tally_icon);
        pictureView.setOnClickListener(clickListener);

        editButton = (ImageView) findViewById(R.id.edit_btn);
        editButton.setOnClickListener(clickListener);
        editButton.setEnabled(true);
        titleDropLayout = (LinearLayout) findViewById(R.id.tally_title_drop_layout);
        titleDropLayout.setOnClickListener(clickListener);
        dropIncludeLayout = (LinearLayout) findViewById(R.id.tally_drop_include_layout);
        saveTemplateButton = (TextView) findViewById(R.id.tally_save_template_btn);
        saveTemplateButton.setOnClickListener(clickListener);

        weiboLayout = (LinearLayout) findViewById(R.id.check_weibo_layout);
        publishWeiboCheck = (CheckBox) findViewById(R.id.check_publish_weibo);
        // bizType must already be set when this runs; the row is shown only for codes 11 and 20,
        // and for the others it keeps its layout default.
        if (bizType.getBizTypeCode().intValue() == 11 || bizType.getBizTypeCode().intValue() == 20) {
            weiboLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 编辑标题
     */
    final void toggleTitleEdit() {
        // The subtitle's visibility is the state flag: visible means not editing, so a tap
        // switches to edit mode; otherwise the edit is ended.
        if (subTitleText.getVisibility() == View.VISIBLE) {
            showTitleEdit();
        } else {
            hideTitleEdit();
        }
    }

    private void showTitleEdit() {
        subTitleText.setVisibility(View.GONE);
        titleEdit.setVisibility(View.VISIBLE);
        // The cursor goes to the end of the trimmed name, and the custom keypad is hidden so it
        // does not cover the system text input.
        titleEdit.setSelection(titleEdit.getText().toString().trim().length());
        titleEdit.requestFocus();
        if (keyBoardView.isKeypadVisible()) {
            keyBoardView.hideKeypad();
        }
    }

    private void hideTitleEdit() {
        subTitleText.setVisibility(View.VISIBLE);
        titleEdit.setVisibility(View.GONE);
        titleEdit.clearFocus();
        String name = titleEdit.getText().toString().trim();
        // An empty name keeps the old title. A non-empty one renames the in-memory bizType and the
        // subtitle, which saveTally then passes along.
        if (name == null || "".equals(name)) {
            //使用原名称
        } else {
            bizType.setBizTypeName(name);
            subTitleText.setText(name);
        }
    }

    /**
     * 初始化抽屉布局
     */
    private void initDropLayout() {
        // The guard inflates the drawer only once. inflate with a parent returns that parent, so
        // dropView is dropIncludeLayout itself, and the animations act on that container.
        if (dropView == null) {
            dropView = LayoutInflater.from(context).inflate(R.layout.tally_drop, dropIncludeLayout);
            scrollLayout = (ScrollLayout) dropView.findViewById(R.id.tally_drop_scroll);
            pageIndicatorLayout = (LinearLayout) dropView.findViewById(R.id.tally_drop_page_layer);
            dropList = (ListView) dropView.findViewById(R.id.tally_drop_list);
            dropList.setOnItemClickListener(dropItemClickListener);

            // Page changes in the drawer's scroll layout go to a listener holding this activity.
            scrollLayout.setOnPageChangeListener(new TallyNumberPadListener(this));
        }
    }

    /**
     * 显示抽屉
     */
    final void showDropLayout() {
        Log.d("marlow", "TallyEditActivity showDropLayout");
        // The animation starts before the visibility changes, and dropVisible lets onKeyDown close
        // the drawer on back.
        dropView.startAnimation(slideUpInAnim);
        dropView.setVisibility(View.VISIBLE);
        dropVisible = true;
    }

    /**
     * 隐藏抽屉
     */
    final void hideDropLayout() {
        Log.d("marlow", "TallyEditActivity hideDropLayout");
        dropView.startAnimation(slideDownOutAnim);
        // INVISIBLE rather than GONE keeps the drawer's space in the layout while it is hidden.
        dropView.setVisibility(View.INVISIBLE);
        dropVisible = false;
    }

    /**
     * 抽屉内 布局 初始化记账模板
     */
    private void initPagesAndDrop() {
        // Runs on every onResume, so both the biz type pages and the template list are rebuilt
        // from dataManager each time.
        pageItems = dataManager.listBizTypes("1");
        buildPages();
        updatePageDots(0);//初始化 小圆点状态
        dropView.setVisibility(View.INVISIBLE);

        // The list shows the empty view from the main layout whenever it has no templates.
        dropList.setEmptyView(findViewById(R.id.tally_drop_template_empty));
        dropItems = dataManager.listTemplates();
        // A new adapter is made on each resume, and refreshDropList later updates this same
        // adapter instance.
        dropAdapter = new TemplateListAdapter(this, context, dropItems);
        dropList.setAdapter(dropAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are keyed by request code: 5 is tags, 10 is category, 11 is account, 12 is the
        // second account and 13 is payee. For 4 and 9 the extra is read but not stored.
        if (requestCode == 4) {
            if (data != null) {
                data.getStringArrayExtra("payees");
            }
        } else if (requestCode == 5) {
            if (data != null) {
                tagList = (List) data.getSerializableExtra("tags");
                showTags(tagList);
            }
        } else if (requestCode == 9) {
            if (data != null) {
                data.getStringExtra("currency");
            }
        } else if (requestCode == 10) {//选择分类
            if (data != null) {
                // A missing extra gives id 0, which is looked up like any other id; the category
                // text changes only if a subject is found.
                int category_id = data.getIntExtra("add_category_id", 0);
                subject = (Subject) dataManager.findById(category_id, Subject.class);
                if (subject != null) {
                    categoryText.setText(subject.getSubjectName());
                }
            }
        } else if (requestCode == 11) {//选择账户
            if (data != null) {
                int account_id = data.getIntExtra("account_add_id", 0);
                account = (Account) dataManager.findById(account_id, Account.class);
                accountText.setText(dataManager.findSubjectNameByAccount(account_id));
                // The alternate currency view and the rate view are set only for the exchange
                // form, so other forms skip the currency and rate refresh.
                if (dateLayoutTextAlt != null && classifyTextView != null) {
                    dateLayoutTextAlt.setText(dataManager.findCurrencyName(account.getSubjectId().intValue()));
                    Double exchangeRate = dataManager.getRateRatio(account, toAccount);
                    // The rate ratio between the two accounts is shown with four decimals, for
                    // example 7.1 becomes "7.1000".
                    classifyTextView.setText(FormatUtil.formatWithPattern(exchangeRate, "#0.0000"));
                }
            }
        } else if (requestCode == 12) {
            if (data != null) {
                int toAccount_id = data.getIntExtra("account_add_id", 0);
                toAccount = (Account) dataManager.findById(toAccount_id, Account.class);
                if (toAccount != null) {
                    subjectText.setText(dataManager.findSubjectNameByAccount(toAccount_id));
                    if (budgetTextAlt != null && classifyTextView != null) {
                        budgetTextAlt.setText(dataManager.findCurrencyName(toAccount.getSubjectId().intValue()));
                        Double exchangeRate = dataManager.getRateRatio(account, toAccount);
                        classifyTextView.setText(FormatUtil.formatWithPattern(exchangeRate, "#0.0000"));
                    }
                }
                // For codes 70 and 71 a chosen second account also sets the interest category from
                // that account.
                if ((bizTypeId == 71 || bizTypeId == 70) && toAccount != null) {
                    //这里存的是coSubjectId
                    subject = (Subject) dataManager.findById(toAccount.getCoSubjectId().intValue(), Subject.class);
                    categoryText.setText(subjectLabel(subject));
                }
            }
        } else if (requestCode == 13) {//支付对象
            if (data != null) {
                int payee_id = data.getIntExtra("add_payee_id", 0);
                payee = (Payee) dataManager.findById(payee_id, Payee.class);
                if (payee != null) {
                    payeeText.setText(payee.getPayeeName());
                }
            }
        }
        // The superclass runs after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only with extras are bizTypeId, bizType and tallyOnly set here; biz_type_id defaults to
        // 11.
        if (getIntent().getExtras() != null) {
            hasExtras = 1;
            bizTypeId = getIntent().getIntExtra("biz_type_id", 11);
            bizType = dataManager.findBizType(bizTypeId);
            tallyOnly = getIntent().getBooleanExtra("tally_only", false);
        }
        // The order matters: views are found, then the template that uses them is built, then the
        // animations load and the drawer is inflated that onResume fills.
        setContentView(R.layout.tally);
        initViews();
        setupTemplateByBizType();//初始化模板
        loadAnimations(this);
        initDropLayout();//初始化抽屉布局
        refreshTitle();//刷新title
        clubName = getString(R.string.club);

        // One HttpHelper is created per activity instance and kept in sharedHelper.
        sharedHelper = new HttpHelper();

        // Listens for the "com.cyvimex.template.changed" action; unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvimex.template.changed");
        registerReceiver(templateChangeReceiver, intentFilter);
    }

    /**
     * Static, so the club name read from resources in onCreate is shared by every instance of this
     * class.
     */
    static String clubName;

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(templateChangeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        // The back key closes an open drawer and is consumed; with the drawer closed the
        // superclass handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && dropVisible) {
            hideDropLayout();
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    /**
     * The drawer contents are rebuilt on each resume so templates or biz types changed elsewhere
     * appear. This needs initDropLayout from onCreate to have run first.
     */
    @Override
    protected void onResume() {
        // reload the template list.
        initPagesAndDrop();
        super.onResume();
    }

}
