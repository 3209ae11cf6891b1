/*
 * Shows one report, chosen by the "report_model" extra, as a pie chart, bar chart or list.
 * onCreate resets the filters to the current month and sets up the tabs and title for the model.
 * loadReportData then queries ReportDao, refills the shared data list and draws it in the current
 * chart mode. The filter screen's result arrives in onActivityResult, which turns filtering on and
 * reloads. The list adapter and the chart builders all read the same data list.
 */
package com.cyvimex.activity.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ReportsActivity extends BaseActivity {
	Context context7;

	private ImageView titleSearchButton;

	private LinearLayout categoryLayout;
	private FrameLayout chartLayout;
	private ListView listView;
	private TextView bigCategoryText, smallCategoryText;
	private TextView pieText, barText, detailText;

	private ReportsDetailAdapter adapter;

	/**
	 * The adapter is built over this exact list, so it must be cleared and refilled in place,
	 * never reassigned, for the list view to see new rows.
	 */
	private List data = new ArrayList<Map<String, Object>>();

	// 报表类型（0：按支出大类 1：按收入大类 2:按人员 3：按标签 4：现金流出 5：现金流入 6：月度收入表 7：月度支出表 8：比较 9：月度现金流出表 10：资产 11：负债
	// ）
	int reportModel = 0;
	// 分类统计项（0:大类 1:小类）
	int categoryMode = 0;
	// 显示模式（0:饼图 1:条图 2:列表）
	int chartMode = 0;

	// 当前年份
	String currentYear = DateUtil.formatNow("yyyy");
	/**
	 * Together with statStart and statEnd this is the current-month default, and initSkin restores
	 * it.
	 */
	String currentTimeMode = "本月";
	// 统计日期条件
	String statStart = DateUtil.getFirstDayOfMonth();

	String statEnd = DateUtil.getLastDayOfMonth();

	Subject accountSubject = null;

	Subject categorySubject = null;

	Payee payee = null;

	/**
	 * Holds Tag objects whose names become a comma-separated filter; null or empty means no tag
	 * filter.
	 */
	ArrayList tags = null;

	/**
	 * Stays false until a confirmed filter result arrives; while it is false, loadReportData
	 * passes null dates instead of the default month range.
	 */
	private boolean hasFilter = false;

	// 清空
	final void initSkin() {
		currentYear = DateUtil.formatNow("yyyy");
		currentTimeMode = "本月";
		statStart = DateUtil.getFirstDayOfMonth();

		statEnd = DateUtil.getLastDayOfMonth();

		accountSubject = null;
		categorySubject = null;
		payee = null;
		tags = null;
	}

	/**
	 * When getEdition returns 2, the list display is forced. This runs after initViews, so it
	 * overrides any chart mode chosen there.
	 */
	private void clearCache() {
		if (getEdition() == 2) {
			chartMode = 2;
			updateChartTabs();
		}
	}

	private ViewGroup container;
	
	private void initViews() {
		titleSearchButton = (ImageView) findViewById(R.id.report_titlebar_search);
		titleSearchButton.setOnClickListener(clickListener);
		categoryLayout = (LinearLayout) findViewById(R.id.report_category_layout);
		chartLayout = (FrameLayout) findViewById(R.id.report_chart_layout);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		bigCategoryText = (TextView) findViewById(R.id.reports_big_category_text);
		bigCategoryText.setOnClickListener(clickListener);
		smallCategoryText = (TextView) findViewById(R.id.reports_small_category_text);
		smallCategoryText.setOnClickListener(clickListener);
		pieText = (TextView) findViewById(R.id.reports_pie_text);
		pieText.setOnClickListener(clickListener);
		barText = (TextView) findViewById(R.id.reports_bar_text);
		barText.setOnClickListener(clickListener);
		detailText = (TextView) findViewById(R.id.reports_detail_text);
		detailText.setOnClickListener(clickListener);
		container = (ViewGroup)findViewById(R.id.reports_container);
		adapter = new ReportsDetailAdapter(this,this, data);
		listView.setAdapter(adapter);

		// For every model except 0 and 1, the category tabs are hidden and categoryMode is fixed
		// at 1.
		if (reportModel == 2
				|| reportModel == 3
				|| reportModel == 4
				|| reportModel == 5
				|| reportModel == 6
				|| reportModel == 7
				|| reportModel == 8
				|| reportModel == 9
				|| reportModel == 10 || reportModel == 11) {
			categoryLayout.setVisibility(View.GONE);
			categoryMode = 1;
		}
		// The comparison model drops the pie tab and starts on the bar chart.
		if (reportModel == 8) {
			findViewById(R.id.reports_pie_text).setVisibility(View.GONE);
			chartMode = 1;
		}
		if (reportModel == 6
				|| reportModel == 7
				|| reportModel == 8
				|| reportModel == 9) {
			chartMode = 1;
		}

		TextView mTitle = (TextView) findViewById(R.id.title_tv);
		if (mTitle != null) {
			if (reportModel == 0) {
				mTitle.setText("分类支出表");
			} else if (reportModel == 1) {
				mTitle.setText("分类收入表");
			} else if (reportModel == 2) {
				mTitle.setText("人员支出表");
			} else if (reportModel == 3) {
				mTitle.setText("标签支出表");
			} else if (reportModel == 4) {
				mTitle.setText("现金流出表");
			} else if (reportModel == 5) {
				mTitle.setText("现金流入表");
			} else if (reportModel == 6) {
				mTitle.setText("月度收入表");
			} else if (reportModel == 7) {
				mTitle.setText("月度支出表");
			} else if (reportModel == 8) {
				mTitle.setText("月度收支对比");
			} else if (reportModel == 9) {
				mTitle.setText("月度现金流出表");
			} else if (reportModel == 10) {
				mTitle.setText("资产表");
			} else if (reportModel == 11) {
				mTitle.setText("负债表");
			}
		}

		// The tabs are drawn only after the model rules above may have changed categoryMode and
		// chartMode.
		updateCategoryTabs();
		updateChartTabs();
	}

	private View.OnClickListener clickListener = new ReportsTabClickListener(
			this);

	/**
	 * 加载报表数据
	 */
	final void loadReportData() {
		data.clear();
		// Null ids mean no account, category or payee restriction.
		Integer accountId = accountSubject == null ? null : accountSubject
				.getSubjectId();
		Integer cateId = categorySubject == null ? null : categorySubject
				.getSubjectId();
		String year = currentYear;
		String bdate = statStart;
		String edate = statEnd;
		Integer payee1 = payee == null ? null : payee.getPayeeId();
		String tary = null;
		// Tag names are joined with commas here and split back by FormatUtil.splitTrimmed for each
		// query. Tags A and B give "A,B", and no tags leaves tary null.
		if (tags == null || tags.size() == 0) {
			tary = null;
		} else {
			StringBuffer sb = new StringBuffer();
			for (Iterator it = tags.iterator(); it.hasNext(); ) {
				sb.append(((Tag) it.next()).getTagName());
				if (it.hasNext()) {
					sb.append(',');
				}
			}
			tary = sb.toString();
		}

		// Until a confirmed filter result arrives, the date bounds are sent as null; the monthly
		// models use year instead.
		if (!hasFilter) {
			bdate = null;
			edate = null;
		}
		List subReport = null;

		// Models 0 to 11 each have a query. Any other value reaches the RuntimeException below.
		if (reportModel == 0) {
			String cate = "4";
			// categoryMode 0 asks for grouping "0" and any other value for "1"; only models 0 and
			// 1 let the user switch it.
			String period = categoryMode == 0 ? "0" : "1";
			subReport = reportService
					.reportSubjects(cate, period, accountId, bdate, edate, payee1,
							FormatUtil.splitTrimmed(tary, ","));
		} else if (reportModel == 1) {
			String cate = "3";
			String period = categoryMode == 0 ? "0" : "1";
			subReport = reportService
					.reportSubjects(cate, period, accountId, bdate, edate, payee1,
							FormatUtil.splitTrimmed(tary, ","));
		} else if (reportModel == 2) {
			String cate = "4";
			subReport = reportService.reportPayees(cate, cateId, accountId, bdate, edate, FormatUtil.splitTrimmed(tary, ","));
		} else if (reportModel == 3) {
			String cate = "4";
			subReport = reportService.reportTags(cate, cateId, accountId, bdate, edate, payee1);
		} else if (reportModel == 4) {
			String cate = "4";
			String period = categoryMode == 0 ? "0" : "1";
			subReport = reportService.reportCashflowSubjects(cate, period, accountId, bdate, edate, payee1,
					FormatUtil.splitTrimmed(tary, ","));
		} else if (reportModel == 5) {
			String cate = "3";
			String period = categoryMode == 0 ? "0" : "1";
			subReport = reportService.reportCashflowSubjects(cate, period, accountId, bdate, edate, payee1,
					FormatUtil.splitTrimmed(tary, ","));
		} else if (reportModel == 6) {
			String cate = "3";
			subReport = reportService.reportMonthly(cate, accountId, year, payee1,
					FormatUtil.splitTrimmed(tary, ","));
		} else if (reportModel == 7) {
			String cate = "4";
			subReport = reportService.reportMonthly(cate, accountId, year, payee1,
					FormatUtil.splitTrimmed(tary, ","));
		} else if (reportModel == 8) {
			// One income row, then one expense row, for each month that has either, so that
			// even-indexed rows are income and odd ones expense.
			List incomes = reportService.reportMonthly("3", accountId, year, payee1,
					FormatUtil.splitTrimmed(tary, ","));
			List expenses = reportService.reportMonthly("4", accountId, year, payee1,
					FormatUtil.splitTrimmed(tary, ","));
			// Month labels from both lists are merged and put in natural order, so a month present
			// in only one list still gets both an income row and an expense row.
			TreeSet months = new TreeSet();
			for (Object row : incomes) months.add(((Map) row).get("类别"));
			for (Object row : expenses) months.add(((Map) row).get("类别"));
			subReport = new ArrayList();
			for (Object month : months) {
				subReport.add(monthRow(incomes, month));
				subReport.add(monthRow(expenses, month));
			}
		} else if (reportModel == 9) {
			String cate = "4";
			subReport = reportService.reportCashflowMonthly(cate, accountId, year, payee1,
					FormatUtil.splitTrimmed(tary, ","));
		} else if (reportModel == 10) {
			String dc = "1";
			subReport = reportService.reportAccountTypes(bdate, edate, dc,
					accountId, payee1, FormatUtil.splitTrimmed(tary, ","));
		} else if (reportModel == 11) {
			String dc = "2";
			subReport = reportService.reportAccountTypes(bdate, edate, dc,
					accountId, payee1, FormatUtil.splitTrimmed(tary, ","));
		} else {
			throw new RuntimeException();
		}
		// Every row's amount must be a numeric string or parseDouble throws. totalAmount sums all
		// rows, while the even/odd split only matters for model 8's interleaved rows: amounts 100,
		// 40, 0, 25 give sumIncome 100, sumExpense 65 and totalAmount 165.
		Double totalAmount = 0D;
		double sumIncome = 0D;
		double sumExpense = 0D;
		int fi = 0;
		for (Iterator it = subReport.iterator(); it.hasNext();) {
			Map sub = (Map) it.next();
			String v2 = (String) sub.get("金额");
			totalAmount = totalAmount + Double.parseDouble(v2);
			sumIncome = sumIncome + (fi % 2 == 0 ? Double.parseDouble(v2) : 0);
			sumExpense = sumExpense
					+ (fi % 2 == 1 ? Double.parseDouble(v2) : 0);
			fi++;
		}
		// Rows reach the shared list only after the totals loop has parsed every amount.
		data.addAll(subReport);

		// 决定显示什么布局
		if (chartMode == 0) {
			showPieChart();
		} else if (chartMode == 1) {
			showBarChart();
		} else {
			showListView();
		}

		// 更新统计金额和统计时段信息
		((TextView) findViewById(R.id.report_date_text)).setText("");
		// Empty data and the tag model show no total, the comparison model shows separate income
		// and expense sums, and every other model shows the single total.
		if (data.isEmpty()) {
			((TextView) findViewById(R.id.report_total_amount_text))
					.setText("");
		} else if (reportModel == 3) {
			// 标签报表不加汇总
			((TextView) findViewById(R.id.report_total_amount_text))
					.setText("");
		} else if (reportModel == 8) {
			Log.d("Ck", "sumIncome:" + sumIncome);
			Log.d("Ck", "sumExpense:" + sumExpense);
			((TextView) findViewById(R.id.report_total_amount_text))
					.setText("合计收入："
							+ formatAmount(String.valueOf(sumIncome)) + "  合计支出："
							+ formatAmount(String.valueOf(sumExpense)));
		} else {
			((TextView) findViewById(R.id.report_total_amount_text))
					.setText("合计：" + formatAmount(String.valueOf(totalAmount)));
		}
	}

	/**
	 * The row of rows labelled month, or a zero row with that label when there is none.
	 */
	private Map monthRow(List rows, Object month) {
		// Returns the first row whose label equals month.
		for (Object row : rows) {
			if (month.equals(((Map) row).get("类别"))) {
				return (Map) row;
			}
		}
		// A zero row with amount "0" keeps each month's income and expense pair aligned and still
		// parses in the totals loop.
		Map zero = new HashMap();
		zero.put("类别", month);
		zero.put("金额", "0");
		return zero;
	}

	/**
	 * Replaces the chart frame's content with a centered message chosen by reportModel and hides
	 * the list view.
	 */
	private void showEmptyView() {
		chartLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		if (chartLayout != null) {
			chartLayout.removeAllViews();
		}
		TextView tv = new TextView(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		lp.leftMargin = 20;
		lp.rightMargin = 20;
		tv.setLayoutParams(lp);
		// Any model outside 0 to 11 leaves the message empty.
		switch (reportModel) {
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
			break;

		default:
			break;
		}
		tv.setTextColor(getResources().getColor(R.color.text_color_black));

		chartLayout.addView(tv);
	}

	final void showPieChart() {
		if (data.isEmpty()) {
			showEmptyView();
		} else {
			chartLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			// Old views are removed first so that only one chart occupies the frame.
			if (chartLayout != null) {
				chartLayout.removeAllViews();
			}
			GraphicalView chartView = PieChartUtil.buildChartView(this, data);
			chartView.setBackgroundResource(R.drawable.frame_bg);
			chartLayout.addView(chartView);
		}
	}

	final void showBarChart() {
		if (data.isEmpty()) {
			showEmptyView();
		} else {
			chartLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			// The same clearing as in showPieChart keeps a single bar chart in the frame.
			if (chartLayout != null) {
				chartLayout.removeAllViews();
			}
			GraphicalView chartView = BarChartUtil.buildChartView(this, data);
			chartView.setBackgroundResource(R.drawable.frame_bg);
			chartLayout.addView(chartView);
		}
	}

	/**
	 * The selected tab uses the "_down" background: categoryMode 0 highlights the major category
	 * tab and any other value the minor one.
	 */
	final void updateCategoryTabs() {
		if (categoryMode == 0) {
			bigCategoryText.setBackgroundResource(R.drawable.report_bigcate_down);
			smallCategoryText.setBackgroundResource(R.drawable.report_smallcate);
		} else {
			bigCategoryText.setBackgroundResource(R.drawable.report_bigcate);
			smallCategoryText
					.setBackgroundResource(R.drawable.report_smallcate_down);
		}
	}

	/**
	 * chartMode 0 highlights the pie tab, 1 the bar tab and any other value the list tab, matching
	 * the display branches in loadReportData.
	 */
	final void updateChartTabs() {
		if (chartMode == 0) {
			pieText.setBackgroundResource(R.drawable.report_pie_down);
			barText.setBackgroundResource(R.drawable.report_bar);
			detailText.setBackgroundResource(R.drawable.report_list);
		} else if (chartMode == 1) {
			pieText.setBackgroundResource(R.drawable.report_pie);
			barText.setBackgroundResource(R.drawable.report_bar_down);
			detailText.setBackgroundResource(R.drawable.report_list);
		} else {
			pieText.setBackgroundResource(R.drawable.report_pie);
			barText.setBackgroundResource(R.drawable.report_bar);
			detailText.setBackgroundResource(R.drawable.report_list_down);
		}
	}

	final void showListView() {
		if (data.isEmpty()) {
			showEmptyView();
		} else {
			chartLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// The adapter already holds the data list, so a change notification is all that is
			// needed.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Looks up the current book's currency in AppCache and formats the amount text with its
	 * symbol; the book and its currency entry must be present in the cache.
	 */
	public String formatAmount(String v2) {
		AppCache cache = AppCache.getInstance(this);
		Book book = cache.getBook2();
		Currency currency = (Currency) cache.getCurrencyMap().get(book.getCurrencyId());
		return FormatUtil.formatWithSymbol(v2, currency.getSymbol());
	}

	/**
	 * 定义ListView的OnItemClick事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ReportsItemClickListener(
			ReportsActivity.this);

	// 条件选项
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed result for request 9999 applies it. hasFilter then stays true, and
		// every filter field is overwritten, so an extra missing from the result clears that
		// filter.
		if (requestCode == 9999 && resultCode == RESULT_OK) {
			hasFilter = true;
			currentYear = data.getStringExtra("current_time_year");
			currentTimeMode = data.getStringExtra("current_time_mode");
			statStart = data.getStringExtra("stat_time_start");
			statEnd = data.getStringExtra("stat_time_end");
			accountSubject = (Subject) data
					.getSerializableExtra("current_account");
			categorySubject = (Subject) data
					.getSerializableExtra("current_category");
			payee = (Payee) data.getSerializableExtra("current_payee");
			tags = (ArrayList) data.getSerializableExtra("current_tags");
			loadReportData();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created when the activity is constructed; it is used only later, through loadReportData.
	 */
	private ReportDao reportService = new ReportDao(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reports);
		// When the extra is absent, the model defaults to 0.
		reportModel = getIntent().getIntExtra("report_model", 0);

		context7 = this;

		// initViews must run before clearCache, because clearCache's updateChartTabs uses the tab
		// views that initViews looks up; loadReportData runs last, with the final modes.
		initSkin();
		initViews();
		clearCache();
		loadReportData();
	}
}
