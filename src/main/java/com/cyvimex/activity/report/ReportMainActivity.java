/*
 * Builds the report menu screen and hands every row's click to a single shared listener. onCreate
 * inflates the layout before anything else, then initSkin looks up thirteen row layouts and
 * attaches that listener to each. clearCache then hides the asset group when getEdition() returns
 * 2. The listener is created with this activity when the activity object is constructed, so it
 * exists before any row is wired.
 */
package com.cyvimex.activity.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;

/**
 * Main report menu; each row opens a specific statistics screen (categories,
 * payees, tags, cash flow, monthly charts, asset/debt).
 */
public class ReportMainActivity extends BaseActivity {

    // --- Menu rows that launch report screens ---
    private LinearLayout expenseCategoryLayout;
    /**
     * Like the expense row above, each of these fields is only assigned and given the listener in
     * initSkin, and nothing else in this class reads them.
     */
    private LinearLayout incomeCategoryLayout;
    private LinearLayout payeesLayout;
    private LinearLayout tagLayout;
    private LinearLayout cashOutflowLayout;
    private LinearLayout cashInflowLayout;
    private LinearLayout monthIncomeLayout;
    private LinearLayout monthExpenseLayout;
    private LinearLayout monthContrastLayout;
    private LinearLayout monthCashLayout;
    private LinearLayout assetLayout;
    private LinearLayout debtLayout;
    private LinearLayout assetDebtLayout;
    /**
     * Set to this in onCreate and not read anywhere in this class.
     */
    Context activityContext;

    /** Click handler for menu rows. */
    private View.OnClickListener clickListener = new ReportMainClickListener(this);

    /** Wires each statistic row in the menu to its click handler. */
    private void initSkin() {
        // findViewById returns null when the id is not in the inflated layout, and the
        // setOnClickListener call right after would then throw. So every id used here must exist
        // in R.layout.analyse.
        this.expenseCategoryLayout = (LinearLayout) findViewById(R.id.analyse_category_expanse_layout);
        this.expenseCategoryLayout.setOnClickListener(this.clickListener);
        this.incomeCategoryLayout = (LinearLayout) findViewById(R.id.analyse_category_income_layout);
        this.incomeCategoryLayout.setOnClickListener(this.clickListener);
        this.payeesLayout = (LinearLayout) findViewById(R.id.analyse_report_payees_layout);
        this.payeesLayout.setOnClickListener(this.clickListener);
        this.tagLayout = (LinearLayout) findViewById(R.id.analyse_tag_layout);
        this.tagLayout.setOnClickListener(this.clickListener);
        this.cashOutflowLayout = (LinearLayout) findViewById(R.id.analyse_cash_outflow_layout);
        this.cashOutflowLayout.setOnClickListener(this.clickListener);
        this.cashInflowLayout = (LinearLayout) findViewById(R.id.analyse_cash_inflow_layout);
        this.cashInflowLayout.setOnClickListener(this.clickListener);
        this.monthIncomeLayout = (LinearLayout) findViewById(R.id.analyse_month_income_layout);
        this.monthIncomeLayout.setOnClickListener(this.clickListener);
        this.monthExpenseLayout = (LinearLayout) findViewById(R.id.analyse_month_expanse_layout);
        this.monthExpenseLayout.setOnClickListener(this.clickListener);
        this.monthContrastLayout = (LinearLayout) findViewById(R.id.analyse_month_contrast_layout);
        this.monthContrastLayout.setOnClickListener(this.clickListener);
        this.monthCashLayout = (LinearLayout) findViewById(R.id.analyse_month_cash_layout);
        this.monthCashLayout.setOnClickListener(this.clickListener);
        this.assetLayout = (LinearLayout) findViewById(R.id.analyse_asseet_layout);
        this.assetLayout.setOnClickListener(this.clickListener);
        this.debtLayout = (LinearLayout) findViewById(R.id.analyse_debt_layout);
        this.debtLayout.setOnClickListener(this.clickListener);
        this.assetDebtLayout = (LinearLayout) findViewById(R.id.analyse_asseet_debt_layout);
        // All thirteen rows get the same listener instance, so it can only tell them apart through
        // the View passed to onClick.
        this.assetDebtLayout.setOnClickListener(this.clickListener);
    }

    /** Hides the asset section of the menu when the edition is 2. */
    private void clearCache() {
        // Only edition 2 changes the menu; any other value leaves both views visible. The rows
        // inside the hidden group keep their listener but cannot be tapped while gone.
        if (getEdition() == 2) {
            findViewById(R.id.analyse_assert_text).setVisibility(View.GONE);
            findViewById(R.id.analyse_assert_group).setVisibility(View.GONE);
        }
    }

    /** Inflates the report menu layout and applies edition-specific visibility. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initSkin and clearCache, because both look up views in it.
        setContentView(R.layout.analyse);
        this.activityContext = this;
        initSkin();
        clearCache();
    }
}
