package com.cyvimex.activity.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.BarChartUtil;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.common.util.PieChartUtil;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;

import org.achartengine.GraphicalView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Report screen that loads the statistics for the selected report type and
 * renders them as a pie chart, a bar chart, or a list.
 */
public class LadyReportsActivity extends BaseActivity {

    // --- UI elements of the report screen ---
    /** Title-bar search button. */
    private ImageView searchImage;
    /** Frame layout that hosts the rendered chart view. */
    private FrameLayout chartLayout;
    /** Row holding the big/small category toggle tabs. */
    private LinearLayout categoryLayout;
    /** List used when the report is displayed as plain entries. */
    private ListView listView;
    /** Big-category (parent) toggle tab. */
    private TextView bigCategoryText;
    /** Small-category (child) toggle tab. */
    private TextView smallCategoryText;
    /** Pie-chart toggle tab. */
    private TextView pieText;
    /** Bar-chart toggle tab. */
    private TextView barText;
    /** List/detail toggle tab. */
    private TextView detailText;
    /** Adapter bound to {@link #listView}. */
    private ReportDetailAdapter adapter;
    /** Root container of the report views. */
    private ViewGroup container;
    /** Backing data shown by the list and chart views. */
    private List reportData = new ArrayList();

    // --- Report configuration and current filter values ---
    Context activityContext;
    /** Report type read from the launching intent. */
    int reportModel = 0;
    /** Category grouping: 0 = big category, 1 = small category. */
    int categoryMode = 0;
    /** Chart rendering mode: 0 = pie, 1 = bar, 2 = list. */
    int chartMode = 0;
    /**
     * These defaults match what initSkin sets, so the filter fields already hold the current year
     * and month before onCreate runs.
     */
    String currentYear = DateUtil.formatNow("yyyy");
    String currentMode = "本月";
    /**
     * statStart and statEnd reach the queries only after filterApplied is true; until then
     * loadData passes null for both.
     */
    String statStart = DateUtil.getFirstDayOfMonth();
    String statEnd = DateUtil.getLastDayOfMonth();
    Subject accountFilter = null;
    Subject categoryFilter = null;
    Payee payeeFilter = null;
    /**
     * In loadData, null and an empty list both mean no tag filter.
     */
    ArrayList tagFilters = null;

    /** True once a filter result has been received; until then no date range is applied. */
    private boolean filterApplied = false;

    /** Report DAO used to query the chosen statistics. */
    private ReportDao statService = new ReportDao(this);
    /** Click handler for list rows. */
    private AdapterView.OnItemClickListener itemClickListener = new LadyReportsItemClickListener(this);
    /** Click handler for the title bar and tab buttons. */
    private View.OnClickListener clickListener = new LadyReportsClickListener(this);

    /**
     * Resets the filter state to its defaults: current year and month, no account,
     * category, payee or tag filter.
     */
    final void initSkin() {
        // Restores the same defaults as the field initializers: current year, "本月", this month's
        // first and last day, and no account, category, payee or tag filter.
        this.currentYear = DateUtil.formatNow("yyyy");
        this.currentMode = "本月";
        this.statStart = DateUtil.getFirstDayOfMonth();
        this.statEnd = DateUtil.getLastDayOfMonth();
        this.accountFilter = null;
        this.categoryFilter = null;
        this.payeeFilter = null;
        this.tagFilters = null;
    }

    /**
     * Wires the title bar, tabs and list view, applies per-report visibility
     * rules, and sets the title text for {@link #reportModel}.
     */
    private void clearCache() {
        // findViewById only works after setContentView, so this method must run after it in
        // onCreate.
        this.searchImage = (ImageView) findViewById(R.id.report_titlebar_search);
        this.searchImage.setOnClickListener(this.clickListener);
        this.categoryLayout = (LinearLayout) findViewById(R.id.report_category_layout);
        this.chartLayout = (FrameLayout) findViewById(R.id.report_chart_layout);
        this.listView = (ListView) findViewById(android.R.id.list);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.bigCategoryText = (TextView) findViewById(R.id.reports_big_category_text);
        this.bigCategoryText.setOnClickListener(this.clickListener);
        this.smallCategoryText = (TextView) findViewById(R.id.reports_small_category_text);
        this.smallCategoryText.setOnClickListener(this.clickListener);
        this.pieText = (TextView) findViewById(R.id.reports_pie_text);
        this.pieText.setOnClickListener(this.clickListener);
        this.barText = (TextView) findViewById(R.id.reports_bar_text);
        this.barText.setOnClickListener(this.clickListener);
        this.detailText = (TextView) findViewById(R.id.reports_detail_text);
        this.detailText.setOnClickListener(this.clickListener);
        this.container = (ViewGroup) findViewById(R.id.reports_container);
        // The adapter is given the same reportData instance that loadData later clears and
        // refills.
        this.adapter = new ReportDetailAdapter(this, this, this.reportData);
        this.listView.setAdapter(this.adapter);
        // Only models 0 and 1 keep the big/small toggle. Every other model hides the row (8 =
        // View.GONE) and fixes categoryMode at 1.
        if ((this.reportModel == 2) || (this.reportModel == 3) || (this.reportModel == 4) || (this.reportModel == 5) || (this.reportModel == 6) || (this.reportModel == 7) || (this.reportModel == 8) || (this.reportModel == 9) || (this.reportModel == 10) || (this.reportModel == 11)) {
            this.categoryLayout.setVisibility(View.GONE);
            this.categoryMode = 1;
        }
        // Model 8 drops the pie tab and always starts in bar mode.
        if (this.reportModel == 8) {
            findViewById(R.id.reports_pie_text).setVisibility(View.GONE);
            this.chartMode = 1;
        }
        // The monthly models 6 to 9 start on the bar chart. The list tab stays available.
        if ((this.reportModel == 6) || (this.reportModel == 7) || (this.reportModel == 8) || (this.reportModel == 9)) {
            this.chartMode = 1;
        }
        TextView title = (TextView) findViewById(R.id.title_tv);
        if (title != null) {
            switch (this.reportModel) {
                case 0:
                    title.setText("分类支出表");
                    break;
                case 1:
                    title.setText("分类收入表");
                    break;
                case 2:
                    title.setText("人员支出表");
                    break;
                case 3:
                    title.setText("标签支出表");
                    break;
                case 4:
                    title.setText("现金流出表");
                    break;
                case 5:
                    title.setText("现金流入表");
                    break;
                case 6:
                    title.setText("月度收入表");
                    break;
                case 7:
                    title.setText("月度支出表");
                    break;
                case 8:
                    title.setText("月度收支对比");
                    break;
                case 9:
                    title.setText("月度现金流出表");
                    break;
                case 10:
                    title.setText("资产表");
                    break;
                case 11:
                    title.setText("负债表");
            }
        }
        // The tab highlights are refreshed after the overrides above, so they match the forced
        // modes.
        updateCategoryTabs();
        updateChartTabs();
    }

    /**
     * Queries sum statistics via {@link #statService} for the current report type and
     * filter state, fills {@link #reportData}, tallies income/expense totals, and
     * renders the result (chart or list) plus the total-amount summary line.
     */
    final void loadData() {
        // The list is cleared and refilled in place, never reassigned, because the adapter and the
        // chart builders read this same instance.
        this.reportData.clear();
        List sums = null;

        // A missing filter becomes a null ID in the query.
        Integer _account = this.accountFilter == null ? null : this.accountFilter.getSubjectId();
        Integer _category = this.categoryFilter == null ? null : this.categoryFilter.getSubjectId();
        String _year = this.currentYear;
        String _start = this.statStart;
        String _end = this.statEnd;
        Integer _person = this.payeeFilter == null ? null : this.payeeFilter.getPayeeId();
        String _tags = null;
        // Tag names are joined with commas. For example, tags "a" and "b" become "a,b", which
        // splitTrimmed turns back into a list for the query.
        if (this.tagFilters != null && this.tagFilters.size() != 0) {
            StringBuffer sb = new StringBuffer();
            for (Iterator iter = this.tagFilters.iterator(); iter.hasNext();) {
                Tag tag = (Tag) iter.next();
                sb.append(tag.getTagName());
                if (iter.hasNext()) {
                    sb.append(',');
                }
            }
            _tags = sb.toString();
        }
        // Until the filter screen returns a result, no date range is applied. The monthly reports
        // use _year instead and are unaffected.
        if (!this.filterApplied) {
            _start = null;
            _end = null;
        }
        // "4" goes with the expense reports (models 0, 2, 3, 7) and "3" with the income reports
        // (1, 6). The type is "0" for big category and "1" for small.
        if (this.reportModel == 0) {
            String type = this.categoryMode == 0 ? "0" : "1";
            sums = this.statService.reportSubjects("4", type, _account, _start, _end, _person, FormatUtil.splitTrimmed(_tags, ","));
        } else if (this.reportModel == 1) {
            String type = this.categoryMode == 0 ? "0" : "1";
            sums = this.statService.reportSubjects("3", type, _account, _start, _end, _person, FormatUtil.splitTrimmed(_tags, ","));
        } else if (this.reportModel == 2) {
            // The payee report filters by category but not by payee, and the tag report filters by
            // payee but not by tags.
            sums = this.statService.reportPayees("4", _category, _account, _start, _end, FormatUtil.splitTrimmed(_tags, ","));
        } else if (this.reportModel == 3) {
            sums = this.statService.reportTags("4", _category, _account, _start, _end, _person);
        } else if (this.reportModel == 6) {
            // The monthly reports take the year, not the start/end range.
            sums = this.statService.reportMonthly("3", _account, _year, _person, FormatUtil.splitTrimmed(_tags, ","));
        } else if (this.reportModel == 7) {
            sums = this.statService.reportMonthly("4", _account, _year, _person, FormatUtil.splitTrimmed(_tags, ","));
        } else if (this.reportModel == 10) {
            // "1" selects the asset report and "2" selects the liability report, matching the
            // titles of models 10 and 11.
            sums = this.statService.reportAccountTypes(_start, _end, "1", _account, _person, FormatUtil.splitTrimmed(_tags, ","));
        } else if (this.reportModel == 11) {
            sums = this.statService.reportAccountTypes(_start, _end, "2", _account, _person, FormatUtil.splitTrimmed(_tags, ","));
        } else {
            // Only models 0 to 3, 6, 7, 10 and 11 have a query here. Any other report model
            // throws.
            throw new RuntimeException();
        }
        Double totalSum = 0D;
        Double incomeSum = 0D;
        Double expenseSum = 0D;
        int _size = 0;
        for (Iterator iter = sums.iterator(); iter.hasNext();) {
            Map map = (Map) iter.next();
            // Each row must carry a numeric string under "金额". A missing or non-numeric value
            // makes parseDouble throw.
            String amount = (String) map.get("金额");
            totalSum = totalSum + Double.parseDouble(amount);
            // Rows are split by position: even indexes count as income, odd as expense. For
            // example, rows 100, 40, 200, 60 give income 300, expense 100 and total 400.
            incomeSum += _size % 2 == 0 ? Double.parseDouble(amount) : 0D;
            expenseSum += _size % 2 == 1 ? Double.parseDouble(amount) : 0D;
            _size++;
        }
        // The data must be in reportData before the show methods run, since they check isEmpty on
        // it.
        this.reportData.addAll(sums);
        if (this.chartMode == 0) {
            showPieChart();
        } else if (this.chartMode == 1) {
            showBarChart();
        } else {
            showListView();
        }
        // The date line is blanked on every load.
        TextView dateText = (TextView) findViewById(R.id.report_date_text);
        dateText.setText("");
        if (this.reportData.isEmpty()) {
            TextView totalText = (TextView) findViewById(R.id.report_total_amount_text);
            totalText.setText("");
        } else if (this.reportModel == 3) {
            TextView totalText = (TextView) findViewById(R.id.report_total_amount_text);
            totalText.setText("");
        } else if (this.reportModel == 8) {
            Log.d("Ck", "sumIncome:" + incomeSum);
            Log.d("Ck", "sumExpense:" + expenseSum);
            TextView totalText = (TextView) findViewById(R.id.report_total_amount_text);
            totalText.setText("合计收入：" + formatAmount(String.valueOf(incomeSum)) + "  合计支出：" + formatAmount(String.valueOf(expenseSum)));
        } else {
            TextView totalText = (TextView) findViewById(R.id.report_total_amount_text);
            totalText.setText("合计：" + formatAmount(String.valueOf(totalSum)));
        }
    }

    /** Shows the centered "no data" message inside the chart area for the current report type. */
    private void showEmptyMessage() {
        // 0 is View.VISIBLE and 8 is View.GONE. The message replaces any chart and hides the list.
        this.chartLayout.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        if (this.chartLayout != null) {
            this.chartLayout.removeAllViews();
        }
        TextView tv = new TextView(this);
        // -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, which centers the message in the
        // frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = 17;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        tv.setLayoutParams(layoutParams);
        switch (this.reportModel) {
            case 0:
                tv.setText("您还没记账呢！");
                break;
            case 1:
                tv.setText("您还没记账呢！");
                break;
            case 2:
                tv.setText("您还没记账呢！");
                break;
            case 3:
                tv.setText("您还没记账呢！");
                break;
            case 4:
                tv.setText("现金流出表");
                break;
            case 5:
                tv.setText("现金流入表");
                break;
            case 6:
                tv.setText("您还没记账呢！");
                break;
            case 7:
                tv.setText("您还没记账呢！");
                break;
            case 8:
                tv.setText("月度收支对比");
                break;
            case 9:
                tv.setText("月度现金流出表");
                break;
            case 10:
                tv.setText("您还没记账呢！");
                break;
            case 11:
                tv.setText("您还没记账呢！");
        }
        tv.setTextColor(getResources().getColor(R.color.text_color_black));
        this.chartLayout.addView(tv);
    }

    /** Renders {@link #reportData} as a pie chart (or the empty message when there is no data). */
    final void showPieChart() {
        // With no rows, the method shows the empty message instead of building a chart.
        if (this.reportData.isEmpty()) {
            showEmptyMessage();
        } else {
            this.chartLayout.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            if (this.chartLayout != null) {
                this.chartLayout.removeAllViews();
            }
            GraphicalView view = PieChartUtil.buildChartView(this, this.reportData);
            view.setBackgroundResource(R.drawable.frame_bg);
            this.chartLayout.addView(view);
        }
    }

    /** Renders {@link #reportData} as a bar chart (or the empty message when there is no data). */
    final void showBarChart() {
        // With no rows, the method shows the empty message instead of building a chart.
        if (this.reportData.isEmpty()) {
            showEmptyMessage();
        } else {
            this.chartLayout.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            if (this.chartLayout != null) {
                this.chartLayout.removeAllViews();
            }
            GraphicalView view = BarChartUtil.buildChartView(this, this.reportData);
            view.setBackgroundResource(R.drawable.frame_bg);
            this.chartLayout.addView(view);
        }
    }

    /** Highlights the selected category tab based on {@link #categoryMode}. */
    final void updateCategoryTabs() {
        if (this.categoryMode == 0) {
            this.bigCategoryText.setBackgroundResource(R.drawable.report_bigcate_down);
            this.smallCategoryText.setBackgroundResource(R.drawable.report_smallcate);
        } else {
            this.bigCategoryText.setBackgroundResource(R.drawable.report_bigcate);
            this.smallCategoryText.setBackgroundResource(R.drawable.report_smallcate_down);
        }
    }

    /** Highlights the selected chart tab (pie, bar or list) based on {@link #chartMode}. */
    final void updateChartTabs() {
        if (this.chartMode == 0) {
            this.pieText.setBackgroundResource(R.drawable.report_pie_down);
            this.barText.setBackgroundResource(R.drawable.report_bar);
            this.detailText.setBackgroundResource(R.drawable.report_list);
        } else if (this.chartMode == 1) {
            this.pieText.setBackgroundResource(R.drawable.report_pie);
            this.barText.setBackgroundResource(R.drawable.report_bar_down);
            this.detailText.setBackgroundResource(R.drawable.report_list);
        } else {
            this.pieText.setBackgroundResource(R.drawable.report_pie);
            this.barText.setBackgroundResource(R.drawable.report_bar);
            this.detailText.setBackgroundResource(R.drawable.report_list_down);
        }
    }

    /** Shows the result as a plain {@link #listView}, or the empty message when there is no data. */
    final void showListView() {
        if (this.reportData.isEmpty()) {
            showEmptyMessage();
        } else {
            // List mode hides the chart frame. notifyDataSetChanged is needed because reportData
            // changed in place.
            this.chartLayout.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
        }
    }

    /** Formats an amount with its currency symbol as a string. */
    public String formatAmount(String amount) {
        // The current book's currency ID must be in the currency map, or the symbol lookup fails.
        AppCache cache = AppCache.getInstance(this);
        Book book = cache.getBook2();
        Map currencyMap = cache.getCurrencyMap();
        Currency currency = (Currency) currencyMap.get(book.getCurrencyId());
        return FormatUtil.formatWithSymbol(amount, currency.getSymbol());
    }

    /**
     * Applies the result of the filter screen (request 9999): on acceptance it
     * stores the new filter values and reloads the data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a RESULT_OK result for request 9999 is applied. A cancelled result leaves
        // every filter as it was.
        if ((requestCode == 9999) && (resultCode == RESULT_OK)) {
            // From here on, loadData passes the chosen start/end range to the queries.
            this.filterApplied = true;
            // Every filter is replaced from the extras. An extra that is absent becomes null,
            // which clears that filter.
            this.currentYear = intent.getStringExtra("current_time_year");
            this.currentMode = intent.getStringExtra("current_time_mode");
            this.statStart = intent.getStringExtra("stat_time_start");
            this.statEnd = intent.getStringExtra("stat_time_end");
            this.accountFilter = (Subject) intent.getSerializableExtra("current_account");
            this.categoryFilter = (Subject) intent.getSerializableExtra("current_category");
            this.payeeFilter = (Payee) intent.getSerializableExtra("current_payee");
            this.tagFilters = (ArrayList) intent.getSerializableExtra("current_tags");
            loadData();
        }
        // super is called for every result, whether applied or not.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /** Inflates the report layout, reads the requested report type, sets up the screen and loads data. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_reports);
        // A launch without "report_model" falls back to model 0.
        this.reportModel = getIntent().getIntExtra("report_model", 0);
        this.activityContext = this;
        // The order matters. clearCache reads reportModel and may override the modes, and loadData
        // needs the views that clearCache looked up.
        initSkin();
        clearCache();
        loadData();
        initBackButton();
    }
}
