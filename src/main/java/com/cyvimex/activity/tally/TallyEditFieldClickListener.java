/*
 * Routes clicks on the account and category fields of TallyEditActivity's per-type layouts to its
 * pickers, one call per case. Subject fields call pickSubject with the view, a boolean flag and a
 * code string. Account fields call pickAccount with a flag, and category fields call pickBizType.
 * Every id handled here maps to the same call and arguments as in TallyFieldClickListener. The
 * payment-interest and receipt category ids would fall to default here and do nothing.
 */
package com.cyvimex.activity.tally;

import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;

class TallyEditFieldClickListener implements View.OnClickListener {
    final TallyEditActivity activity;

    TallyEditFieldClickListener(TallyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tallycredit_assert_account_text:
                // The flag does not follow the code. "-3" goes with true in every case, while "-5"
                // goes with false for the borrow_out, payfor and receipt debt fields but with true
                // for tardy income.
                activity.pickSubject((TextView) view, true, "-3");
                return;
            case R.id.tallycredit_credit_account_text:
                activity.pickSubject((TextView) view, false, "-7");
                return;
            case R.id.tally_asserts_purchase_fund_account_text:
                activity.pickSubject((TextView) view, true, "-3");
                return;
            case R.id.tally_asserts_purchase_asset_account_text:
                // Purchase pairs a "-3" fund field (true) with a "-4" asset field (false). The
                // borrow pairs below do the same, with "-6" and "-5" on their debt sides.
                activity.pickSubject((TextView) view, false, "-4");
                return;
            case R.id.tally_borrow_fund_account_text:
                activity.pickSubject((TextView) view, true, "-3");
                return;
            case R.id.tally_borrow_debt_account_text:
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
            // Category fields pass only the view to pickBizType; no flag or code is given.
            case R.id.tally_assertsreal_category_text:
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
                // Both the asc and desc account fields pass true with "-4", unlike the assertsreal
                // asset field, which pairs "-4" with false.
                activity.pickSubject((TextView) view, true, "-4");
                return;
            case R.id.tally_asserts_desc_account_text:
                activity.pickSubject((TextView) view, true, "-4");
                return;
            case R.id.tally_deposit_save_account_text:
                // Deposit and withdraw mirror each other. Deposit gives the "-8" field false and
                // the "-2" field true, and withdraw gives "-8" true and "-2" false.
                activity.pickSubject((TextView) view, false, "-8");
                return;
            case R.id.tally_deposit_cash_account_text:
                activity.pickSubject((TextView) view, true, "-2");
                return;
            case R.id.tally_exchange_out_account_text:
                // Exchange and transfer use pickAccount with true on the out side and false on the
                // in side. The single account fields of payfor, payment and receipt all pass true.
                activity.pickAccount((TextView) view, true);
                return;
            case R.id.tally_exchange_in_account_text:
                activity.pickAccount((TextView) view, false);
                return;
            case R.id.tally_payfor_account_text:
                activity.pickAccount((TextView) view, true);
                return;
            // Here the payfor debt field passes "-5", as TallyFieldClickListener does for the
            // same id.
            case R.id.tally_payfor_debt_account_text:
                activity.pickSubject((TextView) view, false, "-5");
                return;
            case R.id.tally_payment_account_text:
                activity.pickAccount((TextView) view, true);
                return;
            case R.id.tally_payment_debt_account_text:
                activity.pickSubject((TextView) view, false, "-6");
                return;
            case R.id.tally_receipt_account_text:
                activity.pickAccount((TextView) view, true);
                return;
            case R.id.tally_receipt_receipt_account_text:
                activity.pickSubject((TextView) view, false, "-5");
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
