/*
 * Shows the full report query filter screen: period year or mode, start and end dates, account,
 * category, payee and tags. onCreate copies the starting filter from the launching intent into
 * fields, initSkin turns those fields into label text, and click listeners constructed with this
 * activity open wheel dialogs, date pickers, the payee picker or the tag picker. Tag results come
 * back through onActivityResult, which updates currentTags and reruns initSkin. The integer
 * "model" extra decides which rows initViews hides or reveals and which listeners it attaches.
 */
package com.cyvimex.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PayeePicker;
import com.cyvimex.activity.global.PickTagActivity;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.dao.VoucherDao;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 统计-看周期-钱
 *
 */
public class LadyReportQueryActivity extends BaseActivity {
    protected List items = null;
    protected ReportDao queryHelper = null;
    private VoucherDao dataSource = new VoucherDao(this);
    private View.OnClickListener okClickListener = new QueryOkClickListener(this);
    private ImageView okButton;
    Subject currentAccount, currentCategory;
    String currentYear, currentTimeMode, statTimeStart, statTimeEnd;
    Payee currentPayee;
    /**
     * Holds Tag objects; onActivityResult turns an empty result into null.
     */
    ArrayList currentTags;

    List buildCategoryList(String category) {
        // Builds category choices for a category code: a synthetic "<所有类别>" entry with a null
        // subjectId first, then the DAO's subjects, so the list has at least one item even when
        // the DAO returns null.
        List list = new ArrayList();
        Map voucher = new HashMap();
        voucher.put("subjectName", "<所有类别>");
        voucher.put("subjectId", null);

        List list2 = dataSource.listSubjectsByCategory(category);
        if (voucher != null) {
            list.add(voucher);
        }
        if (list2 != null) {
            list.addAll(list2);
        }
        return list;
    }

    /*******************初始化部分**************************/

    final void initSkin() {
        //当前期间
        ((TextView) findViewById(R.id.current_time_year)).setText(currentYear);
        ((TextView) findViewById(R.id.current_time_mode)).setText(currentTimeMode);

        //入账日期
        ((TextView) findViewById(R.id.stat_time_start)).setText(statTimeStart);
        ((TextView) findViewById(R.id.stat_time_end)).setText(statTimeEnd);

        //消费账户
        ((TextView) findViewById(R.id.current_account)).setText(currentAccount == null ? "<全部>" : currentAccount.getSubjectName());
        ((TextView) findViewById(R.id.current_category)).setText(currentCategory == null ? "<全部>" : currentCategory.getSubjectName());
        ((TextView) findViewById(R.id.current_payee)).setText(currentPayee == null ? "<全部>" : currentPayee.getPayeeName());

        //标签
        StringBuffer sBuffer = new StringBuffer();
        if (currentTags == null) { //默认为空的时候，表示所有标签都选中的意思
            sBuffer.append("<不限>");
        } else {
            // Joins tag names with commas and no trailing comma, so tags A, B and C read "A,B,C";
            // each element must be a Tag or the cast fails.
            for (Iterator iter = currentTags.iterator(); iter.hasNext();) {
                Tag element = (Tag) iter.next();
                sBuffer.append(element.getTagName());
                if (iter.hasNext()) {
                    sBuffer.append(',');
                }
            }
        }
        ((TextView) findViewById(R.id.current_tags)).setText(sBuffer.toString());

    }

    //帐户列表，首项为<所有帐户>
    final List clearCache() {
        List list = new ArrayList();
        // Same shape as the category list: a synthetic all-accounts map with null id and pic and
        // currency code "CHY", followed by the DAO's accounts.
        Map voucher = new HashMap();
        voucher.put("subjectName", "<所有帐户>");
        voucher.put("subjectId", null);
        voucher.put("pic", null);
        voucher.put("code", "CHY");

        List list2 = dataSource.listSubjects();
        if (voucher != null) {
            list.add(voucher);
        }
        if (list2 != null) {
            list.addAll(list2);
        }
        return list;
    }
    /** 时间 **/

    /**
     * 显示年份选择滑动条
     */
    final void showYearPicker() {
        final WheelView yearPick = new WheelView(context);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Offers 60 years, from 30 before the current calendar year up to 29 after it, since the
        // loop stops before year + 30.
        String [] years = new String [60];
        int defaultYear = 0;
        for (int i = 0, y = year - 30; y < year + 30; i++, y++) {
            years[i] = new StringBuilder(String.valueOf(y)).toString();
            // currentYear must be non-null here; when it equals this calendar year the wheel
            // starts at index 30, and when it matches no entry it starts at index 0, the earliest
            // year.
            if(currentYear.equals(years[i])) defaultYear = i; //填入选中的是第几项
        }
        yearPick.setViewAdapter(new ArrayWheelAdapter(context, years)); //填入下拉
        yearPick.setCurrentItem(defaultYear);

        IconDialogBuilder dialog = new IconDialogBuilder(context);
        // The listener gets the wheel and the same array, so the selected index maps back to a
        // year string.
        dialog.setRightButton(new ChoiceSelectDialogListener(this, yearPick, years));
        dialog.setCustomView(yearPick);
        dialog.create().show();
    }


    void showTimeModePicker(TextView field) {
        final WheelView timeModePick = new WheelView(context);
        // These labels are compared with currentTimeMode by exact string equality, so the intent
        // must pass one of them verbatim to preselect it.
        final String [] timeModes = {"本周","本月","上周","上月","本季","上季","今年"};
        timeModePick.setViewAdapter(new ArrayWheelAdapter(context, timeModes));

        int defaultSelection = 0;
        for (int i = 0; i < timeModes.length; i++) {
            // currentTimeMode must be non-null; "上月" selects index 3, and no match leaves index 0,
            // "本周", selected.
            if(currentTimeMode.equals(timeModes[i])) defaultSelection = i; //填入选中的是第几项
        }
        timeModePick.setCurrentItem(defaultSelection);

        IconDialogBuilder dialog = new IconDialogBuilder(context);
        // As with the year picker, the listener receives the wheel and the label array to map the
        // chosen index back to a mode.
        dialog.setRightButton(new PeriodSelectDialogListener(this, timeModePick, timeModes));
        dialog.setCustomView(timeModePick);
        dialog.create().show();
    }
    /****************************************/

    private void initViews() {
        this.okButton = ((ImageView) findViewById(R.id.report_query_ok));
        this.okButton.setOnClickListener(okClickListener);

        // Requires extras on the launching intent; a missing "model" key reads as 0.
        Bundle localBundle = getIntent().getExtras();
        int model = localBundle.getInt("model");
        // Models 6 to 9 swap the detailed period row for a year-only row whose label opens the
        // year picker.
        if(model==6||model==7||model==8||model==9){
            ((LinearLayout) findViewById(R.id.current_time_detail_container)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.current_time_year_container)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.current_time_year)).setOnClickListener(new QueryClickListener(this));
        }

        // Model 2 drops the payee row and model 3 drops the tag row.
        if(model==2) {
            findViewById(R.id.current_payee_container).setVisibility(View.GONE);
        }

        if(model==3) {
            findViewById(R.id.current_tags_container).setVisibility(View.GONE);
        }


        //账户选择
        if(model==0||model==1||model==2||model==3||model==6||model==7||model==10||model==11){
            // For the listed models the account row is shown and clickable; other models leave it
            // as the layout defines it.
            findViewById(R.id.current_account_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.current_account)).setOnClickListener(new LadySubjectPickClickListener(this));
        }

        if(model==2||model==3){
            // Within this branch model is 2 or 3, so the category listener receives "4".
            findViewById(R.id.current_category_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.current_category)).setOnClickListener(new LadyCategoryPickClickListener(this, (model==2||model==3)? "4" : "3"));
        }
    }

    /**
     * 时间绑定
     *
     * @param fieldId 控件ID
     * @param fieldValue 1为开始日期,2为结束日期
     */
    protected void bindDateField(final int fieldId, int fieldValue) {
        // Any fieldValue other than 1 selects statTimeEnd; the stored string is parsed with the
        // yyyy-MM-dd pattern before the listener is built.
        Date date = DateUtil.parseDate(fieldValue == 1 ? statTimeStart : statTimeEnd, "yyyy-MM-dd");
        TextView dateTV2 = (TextView) findViewById(fieldId);
        dateTV2.setOnClickListener(new LadyDatePickClickListener(this, date, fieldValue));
    }

    protected void showSubjectPicker(TextView tv) {
        // Opens the payee picker and hands the chosen payee to a listener bound to this activity.
        PayeePicker.showPayeePicker(LadyReportQueryActivity.this, new LadyPayeeSelectListener(this));
    }

    protected void openTagPicker(TextView tv) { //点这个文字框后要到这里的方法中去。面板也是在这里加载调用
        // 9999 is the request code onActivityResult checks when the tag picker returns.
        startIntentForResult(new Intent(context, PickTagActivity.class), 9999);
        overridePendingTransition(R.anim.slide_in_halfbottom, R.anim.slide_out_halfbottom);
    }

    /**
     * 选择后返回到这里
     */
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // An empty or absent "tags" list becomes null, which initSkin shows as "<不限>", so there is
        // one representation for no tag filter.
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
        // The layout must be set before initSkin and every findViewById call that follows.
        this.setContentView(R.layout.l_report_query);

        // 初始化【当前期间】
        currentYear                     = getIntent().getStringExtra("current_time_year");
        currentTimeMode             = getIntent().getStringExtra("current_time_mode");
        statTimeStart                  = getIntent().getStringExtra("stat_time_start");
        statTimeEnd                     = getIntent().getStringExtra("stat_time_end");
        currentAccount                = (Subject) getIntent().getSerializableExtra("current_account");
        currentCategory             = (Subject) getIntent().getSerializableExtra("current_category");
        currentPayee                   = (Payee)   getIntent().getSerializableExtra("current_payee");
        currentTags                      = (ArrayList) getIntent().getSerializableExtra("current_tags");

        initSkin();

        TextView titleTV = (TextView) findViewById(R.id.title_tv);
        titleTV.setText(getIntent().getExtras().getString("title"));

        // Runs after the date strings are read from the intent, since bindDateField parses them at
        // binding time.
        this.bindDateField(R.id.stat_time_start, 1);
        this.bindDateField(R.id.stat_time_end, 2);

        //时间段选择
        TextView timeModeTV = (TextView) findViewById(R.id.current_time_mode);
        timeModeTV.setOnClickListener(new ReportFieldResetClickListener(this, timeModeTV));

        //收款方选择
        TextView categoryTV = (TextView) findViewById(R.id.current_payee);
        categoryTV.setOnClickListener(new ReportDateFieldClickListener(this, categoryTV));

        //标签选择
        TextView tagTV = (TextView) findViewById(R.id.current_tags);
        tagTV.setOnClickListener(new ReportFieldClickListener(this, tagTV));

        // initViews runs after the common listeners are attached, then applies the model-based
        // visibility and the account and category listeners.
        this.initViews();
        this.initBackButton();
        return;
    }
}
