/*
 * Routes clicks on the account and category fields of TallyActivity's per-type layouts to its
 * pickers, one call per case, and unknown ids are ignored. Subject fields pass the view, a flag
 * and a code string to pickSubject. Account fields pass a flag to pickAccount, and category fields
 * go to pickBizType. The ids shared with TallyEditFieldClickListener get the same arguments here.
 * This listener adds two category fields that react only when a condition on toAccount holds.
 */
package com.cyvimex.activity.tally;

import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;

class TallyFieldClickListener implements View.OnClickListener {
    final TallyActivity activity;

    TallyFieldClickListener(TallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tallycredit_assert_account_text:
                // Every "-3" field passes true, while the flag on "-4" and "-5" fields varies. For
                // example, "-4" is false for the purchase and assertsreal asset fields but true
                // for the asc and desc accounts.
                activity.pickSubject((TextView) view, true, "-3");
                return;
            case R.id.tallycredit_credit_account_text:
                activity.pickSubject((TextView) view, false, "-7");
                return;
            case R.id.tally_asserts_purchase_fund_account_text:
                activity.pickSubject((TextView) view, true, "-3");
                return;
            case R.id.tally_asserts_purchase_asset_account_text:
                activity.pickSubject((TextView) view, false, "-4");
                return;
            case R.id.tally_borrow_fund_account_text:
                activity.pickSubject((TextView) view, true, "-3");
                return;
            case R.id.tally_borrow_debt_account_text:
                // Borrow pairs a "-3" fund field (true) with a "-6" debt field (false); borrow_out
                // uses "-5" on its debt side.
                activity.pickSubject((TextView) view, false, "-6");
                return;
            case R.id.tally_borrow_out_fund_account_text:
                activity.pickSubject((TextView) view, true, "-3");
                return;
            case R.id.tally_borrow_out_debt_account_text:
                activity.pickSubject((TextView) view, false, "-5");
                return;
            case R.id.tally_assertsreal_assert_account_text:
                activity.pickSubject((TextView) view, false, "-4");
                return;
            case R.id.tally_assertsreal_store_account_text:
                activity.pickSubject((TextView) view, true, "-3");
                return;
            case R.id.tally_assertsreal_category_text:
                // Category fields hand only the view to pickBizType.
                activity.pickBizType((TextView) view);
                return;
            case R.id.tally_unapply_account_text:
                activity.pickSubject((TextView) view, true, "-3");
                return;
            case R.id.tally_unapply_category_text:
                activity.pickBizType((TextView) view);
                return;
            case R.id.tally_tardy_income_account_text:
                activity.pickSubject((TextView) view, true, "-5");
                return;
            case R.id.tally_tardy_income_category_text:
                activity.pickBizType((TextView) view);
                return;
            case R.id.tally_asserts_asc_category_text:
                activity.pickBizType((TextView) view);
                return;
            case R.id.tally_asserts_desc_category_text:
                activity.pickBizType((TextView) view);
                return;
            case R.id.tally_asserts_asc_account_text:
                activity.pickSubject((TextView) view, true, "-4");
                return;
            case R.id.tally_asserts_desc_account_text:
                activity.pickSubject((TextView) view, true, "-4");
                return;
            case R.id.tally_deposit_save_account_text:
                // Deposit and withdraw use the same two codes with the flags swapped: deposit
                // gives "-8" false and "-2" true.
                activity.pickSubject((TextView) view, false, "-8");
                return;
            case R.id.tally_deposit_cash_account_text:
                activity.pickSubject((TextView) view, true, "-2");
                return;
            case R.id.tally_exchange_out_account_text:
                // Exchange and transfer pass true for the out field and false for the in field.
                activity.pickAccount((TextView) view, true);
                return;
            case R.id.tally_exchange_in_account_text:
                activity.pickAccount((TextView) view, false);
                return;
            case R.id.tally_payfor_account_text:
                // The single account fields of payfor, payment and receipt pass true to
                // pickAccount, as transfer out does.
                activity.pickAccount((TextView) view, true);
                return;
            case R.id.tally_payfor_debt_account_text:
                // Here the payfor debt field passes "-5", as TallyEditFieldClickListener does for
                // the same id.
                activity.pickSubject((TextView) view, false, "-5");
                return;
            case R.id.tally_payment_account_text:
                activity.pickAccount((TextView) view, true);
                return;
            case R.id.tally_payment_debt_account_text:
                activity.pickSubject((TextView) view, false, "-6");
                return;
            case R.id.tally_payment_interest_category_text:
                // The interest category opens only when toAccount is set and its getCoSubjectId is
                // null. With no toAccount, or one whose getCoSubjectId is non-null, the tap is
                // ignored. The null check on toAccount comes first so getCoSubjectId is never
                // called on null.
                if (activity.toAccount != null && activity.toAccount.getCoSubjectId() == null) {
                    activity.pickBizType((TextView) view);
                    return;
                }
                return;
            case R.id.tally_receipt_account_text:
                activity.pickAccount((TextView) view, true);
                return;
            case R.id.tally_receipt_receipt_account_text:
                activity.pickSubject((TextView) view, false, "-5");
                return;
            case R.id.tally_receipt_category_text:
                // Uses the same toAccount gate as the interest category: the receipt category
                // picker opens only for a toAccount whose getCoSubjectId is null.
                if (activity.toAccount != null && activity.toAccount.getCoSubjectId() == null) {
                    activity.pickBizType((TextView) view);
                    return;
                }
                return;
            case R.id.tally_transfer_out_account_text:
                activity.pickAccount((TextView) view, true);
                return;
            case R.id.tally_transfer_in_account_text:
                activity.pickAccount((TextView) view, false);
                return;
            case R.id.tally_withdraw_pick_account_text:
                activity.pickSubject((TextView) view, true, "-8");
                return;
            case R.id.tally_withdraw_cash_account_text:
                activity.pickSubject((TextView) view, false, "-2");
                return;
            default:
                return;
        }
    }
}
