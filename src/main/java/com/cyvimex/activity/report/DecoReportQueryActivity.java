/*
 * Shows a report query filter screen limited to an account row and a payee row. onCreate copies
 * the starting filter (period strings, dates, account, category, payee, tags) from the launching
 * intent into fields, then initSkin writes the account and payee labels, with "<全部>" standing for
 * no selection. initViews reads the integer "model" extra to hide the payee row or reveal the
 * account row, and attaches click listeners constructed with this activity. Results returned under
 * request code 9999 replace the tag filter and redraw the labels.
 */
package com.cyvimex.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PayeePicker;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.dao.VoucherDao;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计-看周期-钱
 *
 */
public class DecoReportQueryActivity extends BaseActivity {
    protected List items = null;
    protected ReportDao queryHelper = null;
    private VoucherDao dataSource = new VoucherDao(this);
    private View.OnClickListener okClickListener = new DecoReportQueryOkListener(this);
    private ImageView okButton;
    Subject currentAccount, currentCategory;
    String currentYear, currentTimeMode, statTimeStart, statTimeEnd;
    Payee currentPayee;
    /**
     * Null when no tag filter applies; onActivityResult stores null instead of an empty list.
     */
    ArrayList currentTags;

    /*******************初始化部分**************************/

    final void initSkin() {
        //消费账户
        ((TextView) findViewById(R.id.current_account)).setText(currentAccount == null ? "<全部>" : currentAccount.getSubjectName() );

        //收款方
        ((TextView) findViewById(R.id.current_payee)).setText(currentPayee == null ? "<全部>" : currentPayee.getPayeeName());
    }

    //帐户列表，首项为<所有帐户>
    final List clearCache() {
        List list = new ArrayList();
        // The first entry is a hand-built map, not a DAO row: it stands for all accounts, so its
        // subjectId and pic are null and its currency code is fixed to "CHY".
        Map voucher = new HashMap();
        voucher.put("subjectName", "<所有帐户>");
        voucher.put("subjectId", null);
        voucher.put("pic", null);
        voucher.put("code", "CHY");

        // If the DAO returns null, the result still holds the all-accounts entry, so callers get
        // at least one item.
        List list2 = dataSource.listSubjects();
        if (voucher != null) {
            list.add(voucher);
        }
        if (list2 != null) {
            list.addAll(list2);
        }
        return list;
    }

    /****************************************/

    private void initViews() {
        this.okButton = ((ImageView) findViewById(R.id.report_query_ok));
        this.okButton.setOnClickListener(okClickListener);

        // Requires extras on the launching intent; a missing "model" key reads as 0.
        Bundle localBundle = getIntent().getExtras();
        int model = localBundle.getInt("model");
        if(model==2) {
            findViewById(R.id.current_payee_container).setVisibility(View.GONE);
        }

        //账户选择
        if(model==0||model==1||model==2||model==3||model==6||model==7||model==10||model==11){
            // Only the listed model values show the account row and make it clickable; for other
            // models it keeps the visibility the layout gives it.
            findViewById(R.id.current_account_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.current_account)).setOnClickListener(new SubjectFilterClickListener(this));
        }
    }

    protected void showSubjectPicker(TextView tv) {
        // Opens the payee picker and hands the chosen payee to a listener bound to this activity.
        PayeePicker.showPayeePicker(DecoReportQueryActivity.this, new PayeeSelectListener(this));
    }

    /**
     * 选择后返回到这里
     */
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Only request code 9999 with non-null data is handled; an empty or absent "tags" list
        // becomes null so there is one representation for no tag filter.
        if(reqCode == 9999 && data!=null){
            ArrayList tags = (ArrayList) data.getSerializableExtra("tags");
            if(tags!=null && !tags.isEmpty()){
                currentTags = tags;
            } else {
                currentTags = null;
            }
            this.initSkin();
        }
        // The superclass still receives every result, including the one handled above.
        super.onActivityResult(reqCode, resCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.queryHelper = new ReportDao(this.context);
        // The layout must be set before initSkin and the findViewById calls that follow.
        this.setContentView(R.layout.d_report_query);

        // 初始化【当前期间】
        currentYear                     = getIntent().getStringExtra("current_time_year");
        currentTimeMode             = getIntent().getStringExtra("current_time_mode");
        statTimeStart                  = getIntent().getStringExtra("stat_time_start");
        statTimeEnd                     = getIntent().getStringExtra("stat_time_end");
        currentAccount                = (Subject) getIntent().getSerializableExtra("current_account");
        currentCategory             = (Subject) getIntent().getSerializableExtra("current_category");
        currentPayee                   = (Payee)   getIntent().getSerializableExtra("current_payee");
        currentTags                      = (ArrayList) getIntent().getSerializableExtra("current_tags");

        // Runs after every field is copied from the intent, so the labels show the incoming
        // filter.
        initSkin();

        TextView titleTV = (TextView) findViewById(R.id.title_tv);
        titleTV.setText(getIntent().getExtras().getString("title"));

        //收款方选择
        TextView categoryTV = (TextView) findViewById(R.id.current_payee);
        categoryTV.setOnClickListener(new ReportTextClickListener(this, categoryTV));

        this.initViews();
        this.initBackButton();
        return;
    }
}
