/*
 * Edits one stored voucher and its entries, picking the screen template and the save routine from
 * the voucher's business type. onCreate reads the voucher id, business type, payee, tags and date
 * from the launching intent's "dataMap" and inflates the matching template. loadVoucherData then
 * loads the voucher with its entries of type 0 and 1, and the type 2 entry for some types, and
 * fills the account, category and amount views. The chosen account, toAccount, subject and payee
 * are fields shared with AbstractTallyActivity, and picker screens replace them through
 * onActivityResult. updateVoucher dispatches on bizTypeId to one save method, which checks those
 * choices, copies tags, remark, date, picture and title onto the voucher, sets amounts and
 * subjects on the loaded entries and passes them to dataManager.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.common.util.NumberUtil;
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

public class TallyEditActivity extends AbstractTallyActivity {

    /**
     * Subject id of the voucher's main entry. It is first parsed from the intent, then
     * loadVoucherData replaces it with mainEntry.getSubjectId() and uses it to find the first
     * account.
     */
    Integer subjectId;
    /**
     * Partner subject id. It comes from the intent when present and is then replaced by
     * mainEntry.getMateSubjectId(). Depending on the business type it resolves to a category
     * subject or to the second account.
     */
    Integer mateSubjectId;
    /**
     * Key of the voucher being edited, parsed from dataMap. loadVoucherData looks up the voucher
     * and its entries by it, so it must be set before that method runs.
     */
    Integer voucherId;
    /**
     * Currency id from the intent, falling back to 1 when the value is absent or empty.
     */
    Integer currencyId;
    /**
     * Payee id from the intent, set only when a non-empty value arrives. The matching Payee object
     * goes into the shared payee field.
     */
    Integer payeeId;
    /**
     * Holder for the per-type template. Each template method empties it before inflating, so one
     * template is shown at a time.
     */
    private FrameLayout templateContainer;
    private LinearLayout amountLayout;
    private EditText titleEdit;
    private TextView subTitleText;
    /**
     * Untyped map passed in the intent under "dataMap". initEditIntent casts every value it reads
     * to String before parsing.
     */
    private HashMap dataMap;
    /**
     * Voucher being edited, loaded by id in loadVoucherData. The save methods change it in place
     * and then pass it to dataManager.
     */
    private Voucher voucher;
    /**
     * Entry of type 0. Save methods put the first account's subject here, together with the
     * amount, which includes the fee for the fee types.
     */
    private Entry mainEntry;
    /**
     * Entry of type 1. It holds the second subject, either a category or the other account, and
     * the amount without any fee.
     */
    private Entry counterEntry;
    /**
     * Entry of type 2, used by the fee types 70, 71 and 92. The fee save methods reset it to null
     * and pass null to updateVoucherPair when the fee is zero.
     */
    private Entry feeEntry;


    /**
     * Long-press handler for the picture icon, attached in initViews.
     */
    private View.OnLongClickListener iconLongClickListener = new TallyEditLongClickListener(this);
    /**
     * General handler for the payee, tag and save controls, the edit button, the icon, and the
     * fields of the in and payment templates.
     */
    private View.OnClickListener clickListener = new TallyEditMenuClickListener(this);

    /**
     * Handler given to the account, subject and category fields of most templates.
     */
    private View.OnClickListener accountClickListener = new TallyEditFieldClickListener(this);

    /**
     * Template for type code 71. Like every show and inflate method here, it first empties
     * templateContainer and then inflates with the container as root, so the layout attaches to
     * it. It binds views by id only after that, because those ids exist only inside the inflated
     * layout.
     */
    private void showReturnAmountTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_return_amount, templateContainer);
        // The shared amount row is made visible because this type takes its main amount from the
        // amount box.
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_receipt_account_text, accountClickListener);
        bindSubjectView(R.id.tally_receipt_receipt_account_text, accountClickListener);
        bindCategoryText(R.id.tally_receipt_category_text, accountClickListener);
        bindFieldView(R.id.tally_receipt_amount_interest_text);
    }

    /**
     * Template for type code 70. It binds the fund account, the second account, the interest
     * category and one extra field through bindFieldView.
     */
    private void showPaymentAmountTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_payment_amount, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_payment_account_text, accountClickListener);
        bindSubjectView(R.id.tally_payment_debt_account_text, accountClickListener);
        bindCategoryText(R.id.tally_payment_interest_category_text, accountClickListener);
        bindFieldView(R.id.tally_payment_amount_interest_text);
    }

    /**
     * Template for type code 34. It binds the two account fields and no category.
     */
    private void showCreditTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_credit, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tallycredit_assert_account_text, accountClickListener);
        bindSubjectView(R.id.tallycredit_credit_account_text, accountClickListener);
    }

    /**
     * Shared by type codes 80 and 81; only the first account field is bound.
     */
    private void showReceiptTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_receipt, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_receipt_account_text, accountClickListener);
    }

    /**
     * Shared by type codes 41, 42 and 43, with a fund account and a second account field.
     */
    private void showPayforTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_payfor, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_payfor_account_text, accountClickListener);
        bindSubjectView(R.id.tally_payfor_debt_account_text, accountClickListener);
    }

    /**
     * Template for type code 12, with an account and a category field.
     */
    private void showTardyIncomeTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_tardy_income, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_tardy_income_account_text, accountClickListener);
        bindCategoryText(R.id.tally_tardy_income_category_text, accountClickListener);
    }

    /**
     * Template for type code 90, with an account and a category field.
     */
    private void showUnapplyTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_unapply, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_unapply_account_text, accountClickListener);
        bindCategoryText(R.id.tally_unapply_category_text, accountClickListener);
    }

    /**
     * Template for type code 13, with an account and a category field.
     */
    private void showAssetsAscTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_assets_asc, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_asserts_asc_account_text, accountClickListener);
        bindCategoryText(R.id.tally_asserts_asc_category_text, accountClickListener);
    }

    /**
     * Template for type code 22, with an account and a category field.
     */
    private void showAssetsDescTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_assets_desc, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_asserts_desc_account_text, accountClickListener);
        bindCategoryText(R.id.tally_asserts_desc_category_text, accountClickListener);
    }

    /**
     * Template for type code 92. It binds two accounts, a category and an extra field, which
     * updateVoucher reads as the fee for this type.
     */
    private void showAssetsRealizationTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_assets_realization, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_assertsreal_store_account_text, accountClickListener);
        bindSubjectView(R.id.tally_assertsreal_assert_account_text, accountClickListener);
        bindCategoryText(R.id.tally_assertsreal_category_text, accountClickListener);
        bindFieldView(R.id.tally_assertsreal_income_text);
    }

    /**
     * Template for type code 91, with two account fields.
     */
    private void showAssetsPurchaseTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_assets_purchase, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_asserts_purchase_fund_account_text, accountClickListener);
        bindSubjectView(R.id.tally_asserts_purchase_asset_account_text, accountClickListener);
    }

    /**
     * Template for type code 60.
     */
    private void showExchangeTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_exchange, templateContainer);
        // The shared amount row is hidden with GONE, since updateVoucher reads this type's from
        // amount, to amount and rate from the template's own fields.
        amountLayout.setVisibility(View.GONE);
        bindAccountView(R.id.tally_exchange_out_account_text, accountClickListener);
        bindSubjectView(R.id.tally_exchange_in_account_text, accountClickListener);
        bindPayeeView(R.id.tally_exchange_from_amount_text, R.id.tally_exchange_from_currency_text);
        bindBudgetView(R.id.tally_exchange_to_amount_text, R.id.tally_exchange_to_currency_text);
        bindCategoryView(R.id.tally_exchange_rate_text);
    }

    /**
     * Template for type code 31. The visibility of amountLayout is not changed here, so it keeps
     * whatever the layout or an earlier call set.
     */
    private void showWithdrawTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_withdraw, templateContainer);
        bindAccountView(R.id.tally_withdraw_pick_account_text, accountClickListener);
        bindSubjectView(R.id.tally_withdraw_cash_account_text, accountClickListener);
    }

    /**
     * Template for type code 32. As with withdraw, amountLayout's visibility is left as it was.
     */
    private void showDepositTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_deposit, templateContainer);
        bindAccountView(R.id.tally_deposit_cash_account_text, accountClickListener);
        bindSubjectView(R.id.tally_deposit_save_account_text, accountClickListener);
    }

    /**
     * Copies the voucher's stored activity text into both the title editor and the subtitle. The
     * voucher must already be loaded, which is why onCreate calls this after loadVoucherData.
     */
    private void refreshTitleText() {
        titleEdit.setText(voucher.getActivity());
        subTitleText.setText(voucher.getActivity());
    }

    /**
     * Switches between the subtitle and the title editor. The subtitle's visibility acts as the
     * state flag: while it is visible, edit mode is off.
     */
    final void toggleTitleEdit() {
        if (subTitleText.getVisibility() == View.VISIBLE) {
            showTitleEdit();
        } else {
            hideTitleEdit();
        }
    }

    /**
     * Enters edit mode. The cursor goes to the trimmed text length, so "Lunch  " puts it at 5. The
     * number keypad is hidden if it is showing.
     */
    private void showTitleEdit() {
        subTitleText.setVisibility(View.GONE);
        titleEdit.setVisibility(View.VISIBLE);
        titleEdit.setSelection(titleEdit.getText().toString().trim().length());
        titleEdit.requestFocus();
        if (keyBoardView.isKeypadVisible()) {
            keyBoardView.hideKeypad();
        }
    }

    /**
     * Leaves edit mode. A non-blank title renames the in-memory business type and replaces the
     * subtitle, and the save methods later store the subtitle text as the voucher's activity. A
     * blank title keeps the old subtitle.
     */
    private void hideTitleEdit() {
        subTitleText.setVisibility(View.VISIBLE);
        titleEdit.setVisibility(View.GONE);
        titleEdit.clearFocus();
        String title = titleEdit.getText().toString().trim();
        if (title != null && !"".equals(title)) {
            bizType.setBizTypeName(title);
            subTitleText.setText(title);
        }
    }

    /**
     * Reads the amount, remark and date, then dispatches on bizTypeId to the save method for that
     * type and returns its result. False means a message was shown before any write, the exchange
     * fields failed to parse, or the id matched no case.
     */
    final boolean updateVoucher() {
        Logger.debug("tally", "updateVoucher bizTypeId=" + bizTypeId);
        boolean saveSuccess = false;
        // The amount box is parsed once for all types; type 60 does not use this value.
        amount = NumberUtil.parseAmount(amountText.getText().toString().trim());
        remark = remarkView.getRemark();
        // A voucher with no trade date is saved with the current time.
        if (tradeDate == null) {
            tradeDate = new Date();
        }
        double amountDouble;
        String fieldText;
        Double f1;
        Double fee;
        // Several ids share one save method: 11 and 13, and 12 once a payee is chosen, use
        // saveSimpleVoucher; 20 and 22 use saveBorrowVoucher; 30, 31, 32, 34, 80, 81 and 91 use
        // saveSameCurrencyTransfer; 40 to 43 use saveRepayVoucher.
        switch (bizTypeId) {
            case 11:
                amountDouble = amount;
                saveSuccess = saveSimpleVoucher(amountDouble, tradeDate);
                break;
            case 12:
                // Type 12 needs a payee before the generic save, whatever the account type.
                if (payee == null) {
                    showShortToast("请选择人员");
                } else {
                    amountDouble = amount;
                    saveSuccess = saveSimpleVoucher(amountDouble, tradeDate);
                }
                break;
            case 13:
                amountDouble = amount;
                saveSuccess = saveSimpleVoucher(amountDouble, tradeDate);
                break;
            case 20:
                amountDouble = amount;
                saveSuccess = saveBorrowVoucher(amountDouble, tradeDate);
                break;
            case 22:
                amountDouble = amount;
                saveSuccess = saveBorrowVoucher(amountDouble, tradeDate);
                break;
            case 30:
                amountDouble = amount;
                saveSuccess = saveSameCurrencyTransfer(amountDouble, tradeDate);
                break;
            case 31:
                amountDouble = amount;
                saveSuccess = saveSameCurrencyTransfer(amountDouble, tradeDate);
                break;
            case 32:
                amountDouble = amount;
                saveSuccess = saveSameCurrencyTransfer(amountDouble, tradeDate);
                break;
            case 34:
                amountDouble = amount;
                saveSuccess = saveSameCurrencyTransfer(amountDouble, tradeDate);
                break;
            case 40:
                amountDouble = amount;
                saveSuccess = saveRepayVoucher(amountDouble, tradeDate);
                break;
            case 41:
                amountDouble = amount;
                saveSuccess = saveRepayVoucher(amountDouble, tradeDate);
                break;
            case 42:
                amountDouble = amount;
                saveSuccess = saveRepayVoucher(amountDouble, tradeDate);
                break;
            case 43:
                amountDouble = amount;
                saveSuccess = saveRepayVoucher(amountDouble, tradeDate);
                break;
            case 50:
                amountDouble = amount;
                saveSuccess = saveLendVoucher(amountDouble, tradeDate);
                break;
            case 60:
                // The exchange type ignores the shared amount box and reads its own from, to and
                // rate fields with thousands separators stripped, so "1,234.50" parses to 1234.5.
                // An empty field shows a message and nothing is saved.
                try {
                    amountDouble = Double.parseDouble(
                            dateLayoutText.getText().toString().replaceAll(",", "").trim());
                    Double amount2 = Double.parseDouble(budgetText.getText().toString().replaceAll(",", "").trim());
                    fieldText = classifyTextView.getText().toString();
                    f1 = Double.parseDouble(fieldText.replaceAll(",", "").trim());
                    // The from amount, to amount and rate are passed in that order.
                    saveSuccess = saveTransferVoucher(amountDouble, amount2, f1);
                } catch (NumberFormatException e) {
                    showShortToast("请输入正确的金额!");
                }
                break;
            // Commas are stripped from the fee field and an empty value counts as zero. So ""
            // becomes 0.00 and no fee entry is written, while "1,250.5" gives a fee of 1250.5. A
            // non-numeric value throws NumberFormatException out of this method, because only case
            // 60 has a catch.
            case 70:
                fieldText = fieldTextView.getText().toString().replaceAll(",", "").trim();
                fee = Double.parseDouble(fieldText == null || "".equals(fieldText) ? "0.00" : fieldText);
                amountDouble = amount;
                saveSuccess = saveBorrowVoucherWithFee(amountDouble, tradeDate, fee);
                break;
            // Same fee parsing as case 70, sent to saveLendVoucherWithFee.
            case 71:
                fieldText = fieldTextView.getText().toString().replaceAll(",", "").trim();
                fee = Double.parseDouble(fieldText == null || "".equals(fieldText) ? "0.00" : fieldText);
                amountDouble = amount;
                saveSuccess = saveLendVoucherWithFee(amountDouble, tradeDate, fee);
                break;
            case 80:
                amountDouble = amount;
                saveSuccess = saveSameCurrencyTransfer(amountDouble, tradeDate);
                break;
            case 81:
                amountDouble = amount;
                saveSuccess = saveSameCurrencyTransfer(amountDouble, tradeDate);
                break;
            case 90:
                amountDouble = amount;
                saveSuccess = saveLoanRepayVoucher(amountDouble, tradeDate);
                break;
            case 91:
                amountDouble = amount;
                saveSuccess = saveSameCurrencyTransfer(amountDouble, tradeDate);
                break;
            // Same fee parsing, sent to saveVoucherWithFee.
            case 92:
                fieldText = fieldTextView.getText().toString().replaceAll(",", "").trim();
                fee = Double.parseDouble(fieldText == null || "".equals(fieldText) ? "0.00" : fieldText);
                amountDouble = amount;
                saveSuccess = saveVoucherWithFee(amountDouble, tradeDate, fee);
                break;
            default:
                break;
        }
        return saveSuccess;
    }


    /**
     * Saves a currency exchange. Both accounts must be chosen, and a payee is needed when either
     * account has one of the listed types. The from amount goes to mainEntry on the out account's
     * subject and the to amount to counterEntry on the in account's subject, so the two entries
     * can differ, for example 100 out and 712.5 in.
     */
    private boolean saveTransferVoucher(double amountDouble, double amount2, double f1) {
        boolean saveSuccess;
        if (account == null) {
            showShortToast("请选择换出账户!");
            saveSuccess = false;
        } else if (toAccount == null) {
            showShortToast("请选择换入账户!");
            saveSuccess = false;
        } else {
            // accounts of type 7, 6 or 15 need a payee
            String accountTypeCode = String.valueOf(account.getAccountType());
            if (("7".equals(accountTypeCode)
                    || "6".equals(accountTypeCode)
                    || "15".equals(accountTypeCode))
                    && payee == null) {
                UiUtil.showToast(context, "请选择人员!");
                return false;
            }
            // The in account is checked on its own, so a payee is needed if either side has such a
            // type.
            String toAccountTypeCode = String.valueOf(toAccount.getAccountType());
            if (("7".equals(toAccountTypeCode)
                    || "6".equals(toAccountTypeCode)
                    || "15".equals(toAccountTypeCode)) && payee == null) {
                UiUtil.showToast(context, "请选择人员!");
                return false;
            }
            // Tags are stored through dataManager under this voucher's id before the voucher
            // itself is updated. The string it returns is what the voucher keeps, and a null
            // result becomes an empty string.
            String tag = tagText.getText().toString();
            tag = dataManager.saveVoucherTags(tag, voucher.getVoucherId());
            voucher.setTags((tag == null ? "" : tag));
            // With no payee chosen, the voucher's payee id is set to null.
            voucher.setPayeeId((payee == null ? null : payee.getPayeeId()));
            voucher.setRemark(remark);
            voucher.setTradeTime(tradeDate);
            voucher.setPic(picPath);
            voucher.setActivity(subTitleText.getText().toString().trim());
            // Only the amounts differ between the two entries here. Same-amount types write one
            // figure to both.
            mainEntry.setInputAmount(amountDouble);
            mainEntry.setAmount(amountDouble);
            mainEntry.setSubjectId(account.getSubjectId());
            counterEntry.setSubjectId(toAccount.getSubjectId());
            counterEntry.setInputAmount(amount2);
            counterEntry.setAmount(amount2);
            // The voucher and both entries are handed over together. The entries are the objects
            // loaded in loadVoucherData, now carrying the edited values.
            dataManager.updateVoucherEntries(voucher, mainEntry, counterEntry);
            saveSuccess = true;
        }
        return saveSuccess;
    }

    /**
     * Saves a type with one account and one category. The category is checked before the account,
     * so with neither chosen only the category message appears. Both entries get the same amount:
     * mainEntry on the account's subject and counterEntry on the category subject.
     */
    private boolean saveSimpleVoucher(double amountDouble, Date tradeDate) {
        boolean saveSuccess;
        if (subject == null) {
            showMessage(R.string.category_null);
            saveSuccess = false;
        } else if (account == null) {
            showMessage(R.string.account_null);
            saveSuccess = false;
        } else {
            // Accounts of the listed types cannot be saved without a payee. For other types the
            // payee is optional and a null payee id is stored.
            String accountTypeCode = String.valueOf(account.getAccountType());
            if (("7".equals(accountTypeCode) || "6".equals(accountTypeCode) || "15".equals(accountTypeCode))
                    && payee == null) {
                UiUtil.showToast(context, "请选择人员!");
                return false;
            }

            String tag = tagText.getText().toString();
            tag = dataManager.saveVoucherTags(tag, voucher.getVoucherId());
            voucher.setTags((tag == null ? "" : tag));
            voucher.setPayeeId((payee == null ? null : payee.getPayeeId()));
            voucher.setPic(picPath);
            voucher.setRemark(remark);
            voucher.setTradeTime(tradeDate);
            voucher.setActivity(subTitleText.getText().toString().trim());
            mainEntry.setInputAmount(amountDouble);
            mainEntry.setSubjectId(account.getSubjectId());
            mainEntry.setAmount(amountDouble);
            counterEntry.setSubjectId(subject.getSubjectId());
            counterEntry.setInputAmount(amountDouble);
            counterEntry.setAmount(amountDouble);

            dataManager.updateVoucherEntries(voucher, mainEntry, counterEntry);
            saveSuccess = true;

        }
        return saveSuccess;
    }

    /**
     * Saves type 92 with an optional extra amount f1. The checks run in this order: fund account,
     * asset account, the two accounts differing, a payee for the listed account types, then a
     * category when f1 is non-zero. With amount 100 and f1 5, mainEntry gets 105, counterEntry
     * 100, and the type 2 entry 5 on the category subject.
     */
    private boolean saveVoucherWithFee(double amountDouble, Date tradeDate, Double f1) {
        boolean saveSuccess = false;
        if (account == null) {
            showShortToast("请选择资金账户");
        } else if (toAccount == null) {
            UiUtil.showToast(context, "请选择资产账户!");
        } else if (account.getAccountId() == null ? toAccount.getAccountId() == null
                : account.getAccountId().equals(toAccount.getAccountId())) {
            UiUtil.showToast(context, "资金账户和资产账户相同!");
        } else {
            String accountTypeCode = String.valueOf(account.getAccountType());
            if (("7".equals(accountTypeCode) || "6".equals(accountTypeCode) || "15".equals(accountTypeCode))
                    && payee == null) {
                UiUtil.showToast(context, "请选择人员!");
            } else {
                // The category is needed only when there is an extra amount to book against it; a
                // zero or null f1 skips this check.
                if (f1 != null && f1 != 0
                        && subject == null) {
                    UiUtil.showToast(context, "请选择收入类别!");
                } else {
                    String tag = tagText.getText().toString();
                    tag = dataManager.saveVoucherTags(tag, voucher.getVoucherId());
                    voucher.setTags((tag == null ? "" : tag));
                    voucher.setPayeeId((payee == null ? null : payee.getPayeeId()));
                    voucher.setRemark(remark);
                    voucher.setTradeTime(tradeDate);
                    voucher.setPic(picPath);
                    voucher.setActivity(subTitleText.getText().toString().trim());

                    // With f1 at 0, mainEntry and counterEntry both get the plain amount, for
                    // example 100 and 100.
                    if (f1 != null && f1 != 0) {
                        mainEntry.setInputAmount(f1 + amountDouble);
                        mainEntry.setAmount(f1 + amountDouble);
                    } else {
                        mainEntry.setInputAmount(amountDouble);
                        mainEntry.setAmount(amountDouble);
                    }
                    mainEntry.setSubjectId(account.getSubjectId());
                    counterEntry.setAmount(amountDouble);
                    counterEntry.setSubjectId(toAccount.getSubjectId());
                    counterEntry.setInputAmount(amountDouble);

                    // Reset so that an entry left over from loadVoucherData or an earlier save is
                    // not sent when the fee is zero.
                    feeEntry = null;
                    if (f1 != null && f1 != 0) {
                        // An existing type 2 entry of this voucher is reused with the current
                        // category and amount. Otherwise a new one is built with entry type "2"
                        // and drcr "0".
                        feeEntry = dataManager.findEntry(voucher.getVoucherId(), Integer.valueOf(2));
                        if (feeEntry != null) {
                            feeEntry.setSubjectId(subject.getSubjectId());
                            feeEntry.setInputAmount(f1);
                            feeEntry.setAmount(f1);
                        } else {
                            feeEntry = new Entry();
                            feeEntry.setInputAmount(f1);
                            feeEntry.setAmount(f1);
                            feeEntry.setSubjectId(subject.getSubjectId());
                            feeEntry.setEntryType("2");
                            feeEntry.setDrcr("0");
                        }
                    }
                    // feeEntry may be null here and is passed to updateVoucherPair as it is.
                    dataManager.updateVoucherPair(voucher, mainEntry, counterEntry, feeEntry);
                    saveSuccess = true;

                }
            }
        }
        return saveSuccess;
    }

    /**
     * Reads the edit parameters from the intent's "dataMap". Values arrive as strings and are
     * parsed here. bizType, subjectId and voucherId go straight to Integer.parseInt, so a missing
     * value throws NumberFormatException. Payee, mate subject, currency and tags are optional.
     * When the intent has no extras nothing is read and the ids stay null.
     */
    private void initEditIntent(Intent intent) {
        if (intent.getExtras() != null) {
            dataMap = (HashMap) intent.getSerializableExtra("dataMap");
            Logger.debug("tally", "initEditIntent dataMap=" + dataMap);
            bizTypeId = Integer.parseInt((String) dataMap.get("bizType"));
            // The business type object is loaded here because inflateTemplateForBizType switches
            // on its code and hideTitleEdit renames it.
            bizType = dataManager.findBizType(bizTypeId);
            Log.d("tally", "TallyEditAcitviy initEditIntent bizTypeId=" + bizTypeId);

            String tags = (String) dataMap.get("tags");
            if (tags != null) {
                // Tags arrive as one string split on ";". For example "food;travel" gives two
                // lookups by name, and names with no matching tag are dropped. A missing value
                // leaves tagList as it was.
                String[] tagArray = tags.split(";");
                tagList = new ArrayList<Tag>();
                for (int i = 0; i < tagArray.length; i++) {
                    Tag tag = dataManager.findTagByName(tagArray[i]);
                    if (tag != null) {
                        tagList.add(tag);
                    }
                }
            }
            // The remark from the intent is kept in the shared field and shown by refreshViews.
            remark = (String) dataMap.get("remark");
            String payeeStr = (String) dataMap.get("payeeId");
            if (payeeStr != null && !"".equals(payeeStr)) {
                payeeId = Integer.parseInt(payeeStr);
                payee = (Payee) dataManager.findById(payeeId.intValue(), Payee.class);
            }
            // DateUtil.parseAutoDate parses the trade time string. If tradeDate ends up null,
            // updateVoucher later uses the current time.
            tradeDate = DateUtil.parseAutoDate((String) dataMap.get("tradeTime"));
            subjectId = Integer.parseInt((String) dataMap.get("subjectId"));

            String subjectStr = ((String) dataMap.get("mateSubjectId"));
            if (subjectStr != null) {
                mateSubjectId = Integer.parseInt(subjectStr);
            }
            voucherId = Integer.parseInt((String) dataMap.get("voucherId"));
            String currencyIdStr = (String) dataMap.get("currencyId");
            if (currencyIdStr != null && !"".equals(currencyIdStr)) {
                currencyId = Integer.parseInt(currencyIdStr);
            } else {
                // Absent or empty currency values fall back to id 1.
                currencyId = 1;
            }

        }

    }

    /**
     * Save path for types 20 and 22. It has the same checks and entry layout as saveSimpleVoucher:
     * category first, then account, with a payee required only for the listed account types.
     */
    private boolean saveBorrowVoucher(double amountDouble, Date tradeDate) {
        boolean saveSuccess;
        if (subject == null) {
            showMessage(R.string.category_null);
            saveSuccess = false;
        } else if (account == null) {
            showMessage(R.string.account_null);
            saveSuccess = false;
        } else {
            String accountTypeCode = String.valueOf(account.getAccountType());
            if ("7".equals(accountTypeCode)
                    || "6".equals(accountTypeCode)
                    || "15".equals(accountTypeCode)) {
                if (payee == null) {
                    UiUtil.showToast(context, "请选择人员!");
                    return false;
                }
            }
            String tag = tagText.getText().toString();
            tag = dataManager.saveVoucherTags(tag, voucher.getVoucherId());
            voucher.setTags((tag == null ? "" : tag));
            voucher.setPayeeId((payee == null ? null : payee.getPayeeId()));
            voucher.setRemark(remark);
            voucher.setTradeTime(tradeDate);
            voucher.setPic(picPath);
            voucher.setActivity(subTitleText.getText().toString().trim());
            mainEntry.setInputAmount(amountDouble);
            mainEntry.setSubjectId(account.getSubjectId());
            mainEntry.setAmount(amountDouble);
            counterEntry.setSubjectId(subject.getSubjectId());
            counterEntry.setInputAmount(amountDouble);
            counterEntry.setAmount(amountDouble);

            dataManager.updateVoucherEntries(voucher, mainEntry, counterEntry);
            saveSuccess = true;

        }
        return saveSuccess;
    }

    /**
     * Save path for type 70. Unlike saveVoucherWithFee, it requires a payee for every account
     * type. With amount 200 and fee 10, mainEntry on the first account gets 210, counterEntry on
     * the second account 200, and the type 2 entry 10 on the category subject.
     */
    private boolean saveBorrowVoucherWithFee(double amountDouble, Date tradeDate, Double f1) {
        boolean saveSuccess = false;
        if (account == null) {
            showMessage(R.string.loan_account_null);
        } else if (toAccount == null) {
            UiUtil.showToast(context, "请选择债务账户!");
        } else if (account.getAccountId() == null ? toAccount.getAccountId() == null
                : account.getAccountId().equals(toAccount.getAccountId())) {
            UiUtil.showToast(context, "取出账户和债务账户相同!");
        } else if (payee == null) {
            showMessage(R.string.payee_choose);
        } else if (f1 != null && f1 != 0 && subject == null) {
            showMessage(R.string.category_null);
        } else {
            voucher.setPic(picPath);
            String tag = tagText.getText().toString();
            tag = dataManager.saveVoucherTags(tag, voucher.getVoucherId());
            voucher.setTags((tag == null ? "" : tag));
            voucher.setPayeeId((payee == null ? null : payee.getPayeeId()));
            voucher.setRemark(remark);
            voucher.setTradeTime(tradeDate);
            voucher.setActivity(subTitleText.getText().toString().trim());
            if (f1 != null && f1 != 0) {
                mainEntry.setInputAmount(f1 + amountDouble);
                mainEntry.setAmount(f1 + amountDouble);
            } else {
                mainEntry.setInputAmount(amountDouble);
                mainEntry.setAmount(amountDouble);
            }
            mainEntry.setSubjectId(account.getSubjectId());
            counterEntry.setSubjectId(toAccount.getSubjectId());
            counterEntry.setInputAmount(amountDouble);
            counterEntry.setAmount(amountDouble);

            // Cleared so that a zero fee sends null instead of the entry found when the screen
            // loaded.
            feeEntry = null;
            if (f1 != null && f1 != 0) {
                // An existing type 2 entry is reused with the current category and amount;
                // otherwise a new one gets entry type "2" and drcr "0".
                feeEntry = dataManager.findEntry(voucher.getVoucherId(), Integer.valueOf(2));
                if (feeEntry != null) {
                    feeEntry.setSubjectId(subject.getSubjectId());
                    feeEntry.setInputAmount(f1);
                    feeEntry.setAmount(f1);

                } else {
                    feeEntry = new Entry();
                    feeEntry.setInputAmount(f1);
                    feeEntry.setAmount(f1);
                    feeEntry.setSubjectId(subject.getSubjectId());
                    feeEntry.setEntryType("2");
                    feeEntry.setDrcr("0");
                }

            }
            dataManager.updateVoucherPair(voucher, mainEntry, counterEntry, feeEntry);
            saveSuccess = true;
        }
        return saveSuccess;
    }

    /**
     * Save path for type 50. The first account, the second account and a payee are all required.
     * There is no same-account or account-type check, and both entries get the same amount.
     */
    private boolean saveLendVoucher(double amountDouble, Date tradeDate) {
        boolean saveSuccess;
        if (account == null) {
            showMessage(R.string.loan_account_null);
            saveSuccess = false;
        } else if (toAccount == null) {
            showMessage(R.string.account_null);
            saveSuccess = false;
        } else if (payee == null) {
            showMessage(R.string.payee_choose);
            saveSuccess = false;
        } else {
            String tag = tagText.getText().toString();
            tag = dataManager.saveVoucherTags(tag, voucher.getVoucherId());
            voucher.setTags((tag == null ? "" : tag));
            voucher.setPayeeId((payee == null ? null : payee.getPayeeId()));
            voucher.setRemark(remark);
            voucher.setTradeTime(tradeDate);
            voucher.setPic(picPath);
            voucher.setActivity(subTitleText.getText().toString().trim());
            mainEntry.setInputAmount(amountDouble);
            mainEntry.setAmount(amountDouble);
            mainEntry.setSubjectId(account.getSubjectId());
            counterEntry.setSubjectId(toAccount.getSubjectId());
            counterEntry.setInputAmount(amountDouble);
            counterEntry.setAmount(amountDouble);

            dataManager.updateVoucherEntries(voucher, mainEntry, counterEntry);
            saveSuccess = true;

        }
        return saveSuccess;
    }

    /**
     * Save path for type 71, with the same fee arithmetic as saveBorrowVoucherWithFee: amount 300
     * and fee 15 give 315 on mainEntry and 300 on counterEntry. Both missing-account cases show
     * the same message.
     */
    private boolean saveLendVoucherWithFee(double amountDouble, Date tradeDate, Double f1) {
        boolean saveSuccess = false;
        if (account == null) {
            showMessage(R.string.loan_account_null);
        } else if (toAccount == null) {
            showMessage(R.string.loan_account_null);
        } else if (account.getAccountId() == null ? toAccount.getAccountId() == null
                : account.getAccountId().equals(toAccount.getAccountId())) {
            UiUtil.showToast(context, "存入账户和债权账户相同!");
        } else if (payee == null) {
            showMessage(R.string.payee_choose);
        } else if (f1 != null && f1 != 0 && subject == null) {
            showMessage(R.string.category_null);
        } else {
            String tag = tagText.getText().toString();
            tag = dataManager.saveVoucherTags(tag, voucher.getVoucherId());
            voucher.setTags((tag == null ? "" : tag));
            voucher.setPayeeId((payee == null ? null : payee.getPayeeId()));
            voucher.setRemark(remark);
            voucher.setTradeTime(tradeDate);
            voucher.setPic(picPath);
            voucher.setActivity(subTitleText.getText().toString().trim());
            if (f1 != null && f1 != 0) {
                mainEntry.setInputAmount(f1 + amountDouble);
                mainEntry.setAmount(f1 + amountDouble);
            } else {
                mainEntry.setInputAmount(amountDouble);
                mainEntry.setAmount(amountDouble);
            }
            mainEntry.setSubjectId(account.getSubjectId());
            counterEntry.setSubjectId(toAccount.getSubjectId());
            counterEntry.setInputAmount(amountDouble);
            counterEntry.setAmount(amountDouble);

            feeEntry = null;
            if (f1 != null && f1 != 0) {
                feeEntry = dataManager.findEntry(voucher.getVoucherId(), Integer.valueOf(2));
                // A reused type 2 entry keeps the subject it was stored with and only gets the new
                // amounts. A new entry takes the current category subject.
                if (feeEntry != null) {
                    feeEntry.setInputAmount(f1);
                    feeEntry.setAmount(f1);
                } else {
                    feeEntry = new Entry();
                    feeEntry.setInputAmount(f1);
                    feeEntry.setAmount(f1);
                    feeEntry.setSubjectId(subject.getSubjectId());
                    feeEntry.setEntryType("2");
                }
            }

            dataManager.updateVoucherPair(voucher, mainEntry, counterEntry, feeEntry);
            saveSuccess = true;

        }
        return saveSuccess;
    }

    /**
     * Save path for types 40 to 43. It requires both accounts and a payee, then writes the same
     * amount to mainEntry on the first account and to counterEntry on the second.
     */
    private boolean saveRepayVoucher(double amountDouble, Date tradeDate) {
        boolean saveSuccess;
        if (account == null) {
            showMessage(R.string.loan_account_null);
            saveSuccess = false;
        } else if (toAccount == null) {
            showMessage(R.string.account_null);
            saveSuccess = false;
        } else if (payee == null) {
            showMessage(R.string.payee_choose);
            saveSuccess = false;
        } else {

            String tag = tagText.getText().toString();
            tag = dataManager.saveVoucherTags(tag, voucher.getVoucherId());
            voucher.setTags((tag == null ? "" : tag));
            voucher.setPayeeId((payee == null ? null : payee.getPayeeId()));
            voucher.setRemark(remark);
            voucher.setTradeTime(tradeDate);
            voucher.setPic(picPath);
            voucher.setActivity(subTitleText.getText().toString().trim());
            mainEntry.setInputAmount(amountDouble);
            mainEntry.setSubjectId(account.getSubjectId());
            mainEntry.setAmount(amountDouble);
            counterEntry.setSubjectId(toAccount.getSubjectId());
            counterEntry.setInputAmount(amountDouble);
            counterEntry.setAmount(amountDouble);

            dataManager.updateVoucherEntries(voucher, mainEntry, counterEntry);
            saveSuccess = true;

        }
        return saveSuccess;
    }


    /**
     * Binds the fixed views of the tally layout. It must run after setContentView and before
     * loadVoucherData, which writes into amountText and pictureView.
     */
    private void initViews() {
        amountText = (TextView) findViewById(R.id.tally_amount);
        // Connects the amount field to the screen's own keypad view, which showTitleEdit hides
        // while the title is edited.
        keyBoardView.bindInput(amountText, true);
        bindDateView(R.id.tally_date_layout, R.id.tally_date_text);
        bindPayeeClick(R.id.tally_payee_text, clickListener);
        bindTagClick(R.id.tally_tag_text, clickListener);
        bindSaveClick(R.id.tally_save_btn, clickListener);
        bindSaveClick(R.id.tally_title_save_btn, clickListener);
        // On this screen the again button is disabled, and the title arrow and template-save
        // button are hidden.
        TextView againText = (TextView) findViewById(R.id.tally_again);
        againText.setEnabled(false);
        templateContainer = (FrameLayout) findViewById(R.id.tally_template_layout);
        amountLayout = (LinearLayout) findViewById(R.id.tally_amount_layout);
        findViewById(R.id.title_arrow_img).setVisibility(View.GONE);
        findViewById(R.id.edit_btn).setOnClickListener(clickListener);
        findViewById(R.id.tally_save_template_btn).setVisibility(View.GONE);
        titleEdit = (EditText) findViewById(R.id.tally_title_edit);
        subTitleText = (TextView) findViewById(R.id.tally_sub_title_text);
        pictureView = (ImageView) findViewById(R.id.tally_icon);
        // The icon answers both a tap, through the general handler, and a long press, through its
        // own handler.
        pictureView.setOnClickListener(clickListener);
        pictureView.setOnLongClickListener(iconLongClickListener);
    }

    /**
     * Save path for moves between two accounts of the same currency. The checks run in this order:
     * both accounts chosen, different subjects, a payee when either account has one of the listed
     * types, then matching currency ids. Both entries get the same amount: moving 50 writes 50 to
     * mainEntry on the source subject and 50 to counterEntry on the target subject.
     */
    private boolean saveSameCurrencyTransfer(double amountDouble, Date tradeDate) {
        boolean saveSuccess;
        if (account == null) {
            showMessage(R.string.loan_account_null);
            saveSuccess = false;
        } else if (toAccount == null) {
            showMessage(R.string.account_null);
            saveSuccess = false;
        } else if (account.getSubjectId().equals(toAccount.getSubjectId())) {
            showMessage(R.string.same_account);
            saveSuccess = false;

        } else {
            String accountTypeCode = String.valueOf(account.getAccountType());
            if (("7".equals(accountTypeCode) || "6".equals(accountTypeCode) || "15".equals(accountTypeCode))
                    && payee == null) {
                UiUtil.showToast(context, "请选择人员!");
                return false;
            }

            String toAccountTypeCode = String.valueOf(toAccount.getAccountType());
            if (("7".equals(toAccountTypeCode) || "6".equals(toAccountTypeCode) || "15".equals(toAccountTypeCode))
                    && payee == null) {
                UiUtil.showToast(context, "请选择人员!");
                return false;
            }

            // dataManager looks up the currency id of each account by account id. A mismatch stops
            // the save, since one amount is written to both sides.
            if (dataManager.findCurrencyId(account.getAccountId().intValue())
                    != dataManager.findCurrencyId(toAccount.getAccountId().intValue())) {
                UiUtil.showToast(context, "对不起,不同币种账户间不能进行该操作!");
                return false;
            }

            String tag = tagText.getText().toString();
            tag = dataManager.saveVoucherTags(tag, voucher.getVoucherId());
            voucher.setTags((tag == null ? "" : tag));
            voucher.setPayeeId((payee == null ? null : payee.getPayeeId()));
            voucher.setRemark(remark);
            voucher.setTradeTime(tradeDate);
            voucher.setPic(picPath);
            voucher.setActivity(subTitleText.getText().toString().trim());
            mainEntry.setInputAmount(amountDouble);
            mainEntry.setSubjectId(account.getSubjectId());
            mainEntry.setAmount(amountDouble);
            counterEntry.setSubjectId(toAccount.getSubjectId());
            counterEntry.setInputAmount(amountDouble);
            counterEntry.setAmount(amountDouble);
            dataManager.updateVoucherEntries(voucher, mainEntry, counterEntry);
            saveSuccess = true;

        }
        return saveSuccess;
    }

    /**
     * Save path for type 90. Account, category and payee are required. mainEntry goes on the
     * account's subject and counterEntry on the category's, both with the same amount.
     */
    private boolean saveLoanRepayVoucher(double amountDouble, Date tradeDate) {
        boolean saveSuccess;
        if (account == null) {
            showMessage(R.string.loan_account_null);
            saveSuccess = false;
        } else if (subject == null) {
            showMessage(R.string.category_null);
            saveSuccess = false;
        } else if (payee == null) {
            showMessage(R.string.payee_choose);
            saveSuccess = false;
        } else {
            String tag = tagText.getText().toString();
            tag = dataManager.saveVoucherTags(tag, voucher.getVoucherId());
            voucher.setTags((tag == null ? "" : tag));
            voucher.setPayeeId((payee == null ? null : payee.getPayeeId()));
            voucher.setRemark(remark);
            voucher.setTradeTime(tradeDate);
            voucher.setPic(picPath);
            voucher.setActivity(subTitleText.getText().toString().trim());
            mainEntry.setInputAmount(amountDouble);
            mainEntry.setSubjectId(account.getSubjectId());
            mainEntry.setAmount(amountDouble);
            counterEntry.setSubjectId(subject.getSubjectId());
            counterEntry.setInputAmount(amountDouble);
            counterEntry.setAmount(amountDouble);

            dataManager.updateVoucherEntries(voucher, mainEntry, counterEntry);
            saveSuccess = true;

        }
        return saveSuccess;
    }

    /**
     * Loads the voucher and its entries and fills the views. It needs voucherId and bizTypeId from
     * initEditIntent and an inflated template, because case 60 looks up view ids that exist only
     * in the exchange template.
     */
    private void loadVoucherData() {
        voucher = (Voucher) dataManager.findById(voucherId.intValue(), Voucher.class);
        // Entries are found by entry type: 0 is the main entry and 1 the counter entry.
        mainEntry = dataManager.findEntry(voucherId, Integer.valueOf(0));
        counterEntry = dataManager.findEntry(voucherId, Integer.valueOf(1));
        // The entry's own subject ids replace the values read from the intent.
        subjectId = mainEntry.getSubjectId();
        mateSubjectId = mainEntry.getMateSubjectId();
        // The counter entry's input amount is shown because, with a fee, the main entry holds the
        // amount plus the fee.
        amount = counterEntry.getInputAmount();
        amountText.setText(FormatUtil.formatAmount(counterEntry.getInputAmount().toString()));
        picPath = voucher.getPic();
        Logger.debug("tally", "TallyEditActvity initVoucherData() imagePath=" + picPath);
        // The picture is decoded from the stored path. A null bitmap leaves the icon as the layout
        // set it.
        picBitmap = UiUtil.decodeSampledBitmap(picPath);
        if (picBitmap != null) {
            pictureView.setImageBitmap(picBitmap);
        }
        Logger.debug("tally", "initEditIntent bizTypeId=" + bizTypeId);
        // Types with a category (11, 12, 13, 20, 22 and 90) resolve the account from subjectId and
        // the category subject from mateSubjectId. Types with two accounts resolve both accounts
        // from the two ids. Only 11 and 20 pass the account type to passThroughLabel for the
        // account text.
        switch (bizTypeId) {

            case 11:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                subject = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                Subject accountSubject = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                accountText.setText(passThroughLabel(account.getAccountType(), accountSubject.getSubjectName()));
                categoryText.setText(subjectLabel(subject));
                break;
            case 12:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                subject = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                Subject accountSubject1 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                accountText.setText(accountSubject1.getSubjectName());
                categoryText.setText(subjectLabel(subject));
                break;
            case 13:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                subject = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                Subject accountSubject2 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                accountText.setText(accountSubject2.getSubjectName());
                categoryText.setText(subjectLabel(subject));
                break;
            case 20:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                subject = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                Subject accountSubject3 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                accountText.setText(passThroughLabel(account.getAccountType(), accountSubject3.getSubjectName()));
                categoryText.setText(subjectLabel(subject));
                break;
            case 22:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                subject = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                Subject accountSubject4 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                accountText.setText(accountSubject4.getSubjectName());
                categoryText.setText(subjectLabel(subject));
                break;
            case 30:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject5 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                Subject mateSubject = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                accountText.setText(accountSubject5.getSubjectName());
                subjectText.setText(mateSubject.getSubjectName());
                break;
            case 31:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject6 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                Subject mateSubject1 = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                accountText.setText(accountSubject6.getSubjectName());
                subjectText.setText(mateSubject1.getSubjectName());
                break;
            case 32:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject7 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                Subject mateSubject2 = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                accountText.setText(accountSubject7.getSubjectName());
                subjectText.setText(mateSubject2.getSubjectName());
                break;
            case 34:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject8 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                Subject mateSubject3 = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                accountText.setText(accountSubject8.getSubjectName());
                subjectText.setText(mateSubject3.getSubjectName());
                break;
            case 40:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject9 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                Subject mateSubject4 = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                accountText.setText(accountSubject9.getSubjectName());
                subjectText.setText(mateSubject4.getSubjectName());
                break;
            case 41:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject10 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                Subject mateSubject5 = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                accountText.setText(accountSubject10.getSubjectName());
                subjectText.setText(mateSubject5.getSubjectName());
                break;
            case 42:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject11 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                Subject mateSubject6 = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                accountText.setText(accountSubject11.getSubjectName());
                subjectText.setText(mateSubject6.getSubjectName());
                break;
            case 43:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject12 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                Subject mateSubject7 = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                accountText.setText(accountSubject12.getSubjectName());
                subjectText.setText(mateSubject7.getSubjectName());
                break;
            case 50:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject13 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                Subject mateSubject8 = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                accountText.setText(accountSubject13.getSubjectName());
                subjectText.setText(mateSubject8.getSubjectName());
                break;
            case 60:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject14 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                Subject mateSubject9 = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                accountText.setText(accountSubject14.getSubjectName());
                // Below, the exchange from and to fields take each entry's stored amount, not its
                // input amount.
                subjectText.setText(mateSubject9.getSubjectName());

                ((TextView) findViewById(R.id.tally_exchange_from_amount_text))
                        .setText(FormatUtil.formatAmount(mainEntry.getAmount().toString()));
                ((TextView) findViewById(R.id.tally_exchange_to_amount_text))
                        .setText(FormatUtil.formatAmount(counterEntry.getAmount().toString()));
                // The currency name of each side is looked up by that account's subject id and
                // shown next to its amount.
                dateLayoutTextAlt.setText(dataManager.findCurrencyName(account.getSubjectId().intValue()));
                budgetTextAlt.setText(dataManager.findCurrencyName(toAccount.getSubjectId().intValue()));
                // The rate is recomputed from the two accounts rather than read from the voucher
                // and shown with four decimals, so 7.1 appears as "7.1000".
                Double rate = dataManager.getRateRatio(account, toAccount);
                classifyTextView.setText(FormatUtil.formatWithPattern(rate, "#0.0000"));
                break;
            // Fee types resolve both accounts from the entries' subject ids. The amount box is
            // reset to the counter entry's amount, which excludes the fee. A stored 210 on the
            // main entry and 200 on the counter entry show 200 plus a fee of 10, so saving
            // unchanged rebuilds 210.
            case 70:
                feeEntry = dataManager.findEntry(voucherId, Integer.valueOf(2));
                account = dataManager.findAccountBySubject(mainEntry.getSubjectId().intValue());
                toAccount = dataManager.findAccountBySubject(counterEntry.getSubjectId().intValue());
                amountText.setText(FormatUtil.formatAmount(counterEntry.getAmount().toString()));
                if (feeEntry != null) {
                    subject = (Subject) dataManager.findById(feeEntry.getSubjectId().intValue(), Subject.class);
                    fieldTextView.setText(FormatUtil.formatAmount(feeEntry.getAmount().toString()));
                } else {
                    // With no stored fee entry, the category defaults to the subject given by the
                    // second account's co-subject id, when it has one, and the fee field shows
                    // 0.00.
                    Integer coSubjectId = toAccount.getCoSubjectId();
                    if (coSubjectId != null) {
                        subject = (Subject) dataManager.findById(coSubjectId.intValue(), Subject.class);
                    }
                    fieldTextView.setText("0.00");
                }
                Subject accountSubject15 = (Subject) dataManager.findById(account.getSubjectId().intValue(), Subject.class);
                Subject toAccountSubject = (Subject) dataManager.findById(toAccount.getSubjectId().intValue(), Subject.class);
                String accountSubjectName = accountSubject15.getSubjectName();
                String toAccountSubjectName = toAccountSubject.getSubjectName();
                accountText.setText(accountSubjectName);
                subjectText.setText(toAccountSubjectName);
                categoryText.setText(subjectLabel(subject));
                break;
            case 71:
                // Same loading as type 70: fee entry, accounts from the entry subjects, and the
                // amount box set to the fee-free counter amount.
                feeEntry = dataManager.findEntry(voucherId, Integer.valueOf(2));
                amountText.setText(FormatUtil.formatAmount(counterEntry.getAmount().toString()));
                account = dataManager.findAccountBySubject(mainEntry.getSubjectId().intValue());
                toAccount = dataManager.findAccountBySubject(counterEntry.getSubjectId().intValue());
                if (feeEntry != null) {
                    subject = (Subject) dataManager.findById(feeEntry.getSubjectId().intValue(), Subject.class);
                    fieldTextView.setText(FormatUtil.formatAmount(feeEntry.getAmount().toString()));
                } else {
                    Integer coSubjectId = toAccount.getCoSubjectId();
                    if (coSubjectId != null) {
                        subject = (Subject) dataManager.findById(coSubjectId.intValue(), Subject.class);
                    }
                    fieldTextView.setText("0.00");
                }
                String accountName = ((Subject) dataManager.findById(account.getSubjectId().intValue(),
                        Subject.class)).getSubjectName();
                accountText.setText(accountName);
                String toAccountName = ((Subject) dataManager.findById(toAccount.getSubjectId().intValue(),
                        Subject.class)).getSubjectName();
                subjectText.setText(toAccountName);
                categoryText.setText(subjectLabel(subject));
                break;
            // Types 80 and 81 resolve both accounts but show only the first account's name.
            case 80:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject20 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                accountText.setText(accountSubject20.getSubjectName());
                break;
            case 81:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject21 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                accountText.setText(accountSubject21.getSubjectName());
                break;
            case 90:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                subject = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                Subject accountSubject22 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                accountText.setText(accountSubject22.getSubjectName());
                categoryText.setText(subjectLabel(subject));
                break;
            case 91:
                account = dataManager.findAccountBySubject(subjectId.intValue());
                toAccount = dataManager.findAccountBySubject(mateSubjectId.intValue());
                Subject accountSubject23 = (Subject) dataManager.findById(subjectId.intValue(), Subject.class);
                Subject mateSubject23 = (Subject) dataManager.findById(mateSubjectId.intValue(), Subject.class);
                accountText.setText(accountSubject23.getSubjectName());
                subjectText.setText(mateSubject23.getSubjectName());
                break;
            // Type 92 fills the fee field and the category only when a type 2 entry exists.
            // Otherwise the category text is set only if a subject is already held.
            case 92:
                feeEntry = dataManager.findEntry(voucherId, Integer.valueOf(2));
                account = dataManager.findAccountBySubject(mainEntry.getSubjectId().intValue());
                toAccount = dataManager.findAccountBySubject(counterEntry.getSubjectId().intValue());
                String accountName1 = ((Subject) dataManager.findById(account.getSubjectId().intValue(),
                        Subject.class)).getSubjectName();
                accountText.setText(accountName1);
                String toAccountName1 = ((Subject) dataManager.findById(toAccount.getSubjectId().intValue(),
                        Subject.class)).getSubjectName();

                subjectText.setText(toAccountName1);
                if (feeEntry != null) {
                    subject = (Subject) dataManager.findById(feeEntry.getSubjectId().intValue(),
                            Subject.class);
                    fieldTextView.setText(FormatUtil.formatAmount(feeEntry.getAmount().toString()));
                }
                if (subject != null) {
                    categoryText.setText(subjectLabel(subject));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Puts the date, payee, remark and tags taken from the intent into the views. A null payee
     * leaves the payee text unchanged.
     */
    private void refreshViews() {
        dateText.setText(DateUtil.formatDateTime(tradeDate));
        if (payee != null) {
            payeeText.setText(payee.getPayeeName());
        }
        remarkView.setRemark(remark);
        showTags(tagList);
    }

    /**
     * Chooses the template from the business type's code, not from bizTypeId. Codes 11 and 20
     * share the in template, 41 to 43 the payfor template, and 80 and 81 the receipt template. A
     * code that matches no case leaves the container empty.
     */
    private void inflateTemplateForBizType() {
        switch (bizType.getBizTypeCode()) {
            case 9:
                inflatePaymentTemplate();
                break;
            case 11:
                inflateInTemplate();
                break;
            case 12:
                showTardyIncomeTemplate();
                break;
            case 13:
                showAssetsAscTemplate();
                break;
            case 20:
                inflateInTemplate();
                break;
            case 22:
                showAssetsDescTemplate();
                break;
            case 30:
                inflateTransferTemplate();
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
                inflateBorrowOutTemplate();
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
                inflateBorrowInTemplate();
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
            default:
                break;
        }

    }

    /**
     * In template for codes 11 and 20. Its fields use the general clickListener instead of
     * accountClickListener.
     */
    private void inflateInTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_in, templateContainer);
        bindAccountView(R.id.tally_in_account_text, clickListener);
        bindCategoryText(R.id.tally_in_category_text, clickListener);
        amountLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Template for code 9. Its account and interest fields are bound to the general clickListener
     * through bindViewClick and bindTextClick.
     */
    private void inflatePaymentTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_payment, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindViewClick(R.id.tally_payment_account_text, clickListener);
        bindTextClick(R.id.tally_payment_interest_text, clickListener);
    }

    /**
     * Template for code 30, with out and in account fields.
     */
    private void inflateTransferTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_transfer, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_transfer_out_account_text, accountClickListener);
        bindSubjectView(R.id.tally_transfer_in_account_text, accountClickListener);
    }

    /**
     * Template for code 50, with fund and second account fields.
     */
    private void inflateBorrowInTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_borrow_in, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_borrow_fund_account_text, accountClickListener);
        bindSubjectView(R.id.tally_borrow_debt_account_text, accountClickListener);
    }

    /**
     * Template for code 40, with fund and second account fields.
     */
    private void inflateBorrowOutTemplate() {
        templateContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tally_template_borrow_out, templateContainer);
        amountLayout.setVisibility(View.VISIBLE);
        bindAccountView(R.id.tally_borrow_out_fund_account_text, accountClickListener);
        bindSubjectView(R.id.tally_borrow_out_debt_account_text, accountClickListener);
    }


    /**
     * Applies picker results by request code: 5 replaces the tag list, 10 the category, 11 the
     * first account, 12 the second account and 13 the payee, each looked up by the returned id. A
     * missing id extra reads as 0. The base class handler runs after these fields are updated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4) {
            if (data != null) {
                data.getStringArrayExtra("payees");
            }
        } else if (requestCode == 5) {
            if (data != null) {
                // The tag picker returns the whole list, which replaces tagList and is drawn
                // again.
                tagList = (List) data.getSerializableExtra("tags");
                Logger.debug("tally", "TallyEditActivity onActivityResult tagList=" + tagList.size());
                showTags(tagList);
            }

        } else if (requestCode == 6) {
            if (data != null) {
                data.getStringExtra("account_add");
            }

        } else if (requestCode == 9) {
            if (data != null) {
                data.getStringExtra("currency");
            }

        } else if (requestCode == 10) {
            if (data != null) {
                // The category is replaced only in memory and in the text; a lookup that finds
                // nothing sets subject to null and keeps the old text.
                int add_category_id = data.getIntExtra("add_category_id", 0);
                subject = (Subject) dataManager.findById(add_category_id, Subject.class);
                if (subject != null) {
                    categoryText.setText(subject.getSubjectName());
                }
            }
        } else if (requestCode == 11) {
            if (data != null) {
                int accountId = data.getIntExtra("account_add_id", 0);
                // A failed lookup leaves account null, which the save methods later report as a
                // missing account.
                account = (Account) dataManager.findById(accountId, Account.class);
                if (account != null) {
                    accountText.setText(dataManager.findSubjectNameByAccount(accountId));
                }
            }
        } else if (requestCode == 12) {
            if (data != null) {
                int accountId = data.getIntExtra("account_add_id", 0);
                toAccount = (Account) dataManager.findById(accountId, Account.class);
                subjectText.setText(dataManager.findSubjectNameByAccount(accountId));
            }

        } else if (requestCode == 13) {
            if (data != null) {
                int payeeId = data.getIntExtra("add_payee_id", 0);
                payee = (Payee) dataManager.findById(payeeId, Payee.class);
                if (payee != null) {
                    payeeText.setText(payee.getPayeeName());
                }
            }

        }
        // The superclass handler is called last, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order matters. The intent is parsed before any view exists, and views are bound after
     * setContentView. The template is inflated before loadVoucherData writes into its fields, and
     * the title is filled last because it reads the loaded voucher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEditIntent(getIntent());
        setContentView(R.layout.tally);
        initViews();
        inflateTemplateForBizType();
        refreshViews();
        loadVoucherData();
        refreshTitleText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
