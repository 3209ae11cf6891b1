/*
 * Shows one of several ledger reports, chosen by the report_model intent extra, as a pie chart, a
 * bar chart or a list over the same rows. onCreate resets the filter fields, then clearCache binds
 * views and applies per-model tab and title settings, and loadData runs last. clearCache must come
 * first because loadData draws into the views and adapter it creates. loadData turns the filter
 * fields into ReportDao arguments, refills the dataList shared with DecoReportDetailAdapter, draws
 * it according to chartType and writes a total into the header. A result for request code 9999
 * replaces the filter fields and reloads.
 */
package com.cyvimex.activity.report;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 装修报表<br>
 */
public class DecoReportActivity extends BaseActivity {
	private ImageView searchButton;
	private LinearLayout categoryLayout;
	private FrameLayout chartLayout;
	private ListView listView;
	private TextView bigCategoryText;
	private TextView smallCategoryText;
	private TextView pieText;
	private TextView barText;
	private TextView detailText;
	private DecoReportDetailAdapter reportAdapter;
	private ViewGroup container;

	Context context4;
	/**
	 * Shared with reportAdapter: loadData clears and refills this same list instead of replacing
	 * it, so the adapter always reads the current rows.
	 */
	private List dataList = new ArrayList();

	// 传参变量
	int reportModel = 0;

	/**
	 * With 0, the big-category tab is marked and "0" is passed as the type to the deco and income
	 * queries; any other value passes "1".
	 */
	int categoryMode = 1;
	/**
	 * 0 is pie and 1 is bar; any other value falls to the list in both loadData and
	 * updateChartTabs.
	 */
	int chartType = 2; // 统计图类型, 2 表示列表
	String currentYear = DateUtil.formatNow("yyyy");
	String timeMode = "本月"; // 默认条件：本月
	/**
	 * The default range is the current month, but these bounds reach the queries only once
	 * hasFilter is true.
	 */
	String startTime = DateUtil.getFirstDayOfMonth();
	String endTime = DateUtil.getLastDayOfMonth();
	Subject accountSubject = null;
	Subject categorySubject = null;
	Payee payee = null;
	ArrayList tags = null;
	/**
	 * Becomes true on the first accepted filter result and is not reset anywhere in this class,
	 * initSkin included.
	 */
	private boolean hasFilter = false;

	/**
	 * Built during field initialization with this activity, before onCreate runs.
	 */
	private ReportDao reportService = new ReportDao(this);

	/**
	 * 初始化默认查询条件
	 */
	final void initSkin() {

		// 初始化查询条件
		currentYear = DateUtil.formatNow("yyyy");
		// Repeats the field-initializer defaults; hasFilter is left as it is.
		timeMode = "本月"; // 默认条件：本月
		startTime = DateUtil.getFirstDayOfMonth();
		endTime = DateUtil.getLastDayOfMonth();
		accountSubject = null;
		categorySubject = null;
		payee = null;
		tags = null;
	}

	/* view事件回调监听器 */
	private AdapterView.OnItemClickListener itemClickListener = new DecoReportItemClickListener(
			this);
	/**
	 * One instance serves the search button and all five tab views bound in clearCache.
	 */
	private View.OnClickListener clickListener = new DecoReportClickListener(
			this);

	/**
	 * bind views and listeners
	 */
	private void clearCache() {
		// Must run before loadData, because the render methods use the chartLayout, listView and
		// reportAdapter assigned here.
		searchButton = (ImageView) findViewById(R.id.report_titlebar_search);
		searchButton.setOnClickListener(clickListener);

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
		container = (ViewGroup) this
				.findViewById(R.id.reports_container);

		reportAdapter = new DecoReportDetailAdapter(this, this, dataList);
		listView.setAdapter(reportAdapter);

		// update view status
		if (reportModel == 2 || reportModel == 3 || reportModel == 4
				|| reportModel == 5 || reportModel == 6 || reportModel == 7
				|| reportModel == 8 || reportModel == 9 || reportModel == 10
				|| reportModel == 11) {
			// Models 2 to 11 hide the big/small category tabs and pin categoryMode to 1.
			categoryLayout.setVisibility(View.GONE);
			categoryMode = 1;
		}
		if (reportModel == 8) { // 去掉饼图
			this.findViewById(R.id.reports_pie_text).setVisibility(View.GONE);
			chartType = 1; // 直方图
		}
		// Models 6 to 9 start as bar charts instead of the default list; model 8 has also lost its
		// pie tab above.
		if (reportModel == 6 || reportModel == 7 || reportModel == 8
				|| reportModel == 9) {
			chartType = 1; // 直方图
		}
		// update title
		TextView title = (TextView) this.findViewById(R.id.title_tv);
		// Models outside 0 to 11 leave the title text unchanged.
		if (title != null) {
			switch (reportModel) {
			case 0:
				title.setText("装修报表");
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
				break;
			}
		}

		// Tabs are redrawn after the model overrides, so their backgrounds match the final
		// categoryMode and chartType.
		updateCategoryTabs();
		updateChartTabs();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only an OK result for request code 9999 applies filters. The extras replace every filter
		// field, and a missing extra leaves its field null.
		if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
			hasFilter = true;

			currentYear = intent.getStringExtra("current_time_year");
			timeMode = intent.getStringExtra("current_time_mode");
			startTime = intent.getStringExtra("stat_time_start");
			endTime = intent.getStringExtra("stat_time_end");
			accountSubject = (Subject) intent.getSerializableExtra("current_account");
			categorySubject = (Subject) intent.getSerializableExtra("current_category");
			payee = (Payee) intent.getSerializableExtra("current_payee");
			tags = (ArrayList) intent.getSerializableExtra("current_tags");

			loadData();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_reports);

		// 传参
		Intent intent = getIntent();
		// A missing or zero report_model extra keeps reportModel at 0, the deco report.
		if (intent.getIntExtra("report_model", 0) != 0) {
			reportModel = intent.getIntExtra("report_model", 0);
		}

		this.context4 = this;
		this.initSkin();
		this.clearCache();
		this.loadData();
		this.initBackButton();
	}

	/**
	 * 加载报表数据并刷新图表和合计
	 */
	final void loadData() {
		// 清空数据
		dataList.clear();

		// Each unset optional filter becomes null; for example, no account subject gives a null
		// catSubjectId.
		Integer catSubjectId = null;
		if (accountSubject == null) {
			catSubjectId = null;
		} else {
			catSubjectId = accountSubject.getSubjectId();
		}

		Integer subCatSubjectId = null;
		if (categorySubject == null) {
			subCatSubjectId = null;
		} else {
			subCatSubjectId = categorySubject.getSubjectId();
		}

		String year = currentYear;
		String start = startTime;
		String end = endTime;

		Integer payeeId = null;
		if (payee == null) {
			payeeId = null;
		} else {
			payeeId = payee.getPayeeId();
		}

		String tagStr = null;
		if (tags == null || tags.size() == 0) {
			tagStr = null;
		} else {
			// 多个以 , 分割
			StringBuffer sb = new StringBuffer();
			// Tag names are joined in list order with a comma only between names, so tags A and B
			// give "A,B". FormatUtil.splitTrimmed splits the result again on the way into the
			// queries.
			for (Iterator iter = tags.iterator(); iter.hasNext();) {
				Tag tag = (Tag) iter.next();
				sb.append(tag.getTagName());
				if (iter.hasNext()) {
					sb.append(',');
				}
			}
			tagStr = sb.toString();
		}

		// Until a filter result arrives, the queries get null start and end rather than the
		// default month bounds held in startTime and endTime.
		if (!hasFilter) {
			start = null;
			end = null;
		}

		List listTemp = null;
		// Each model has its own ReportDao query. Model 3 gets no tag filter, and models 6 and 7
		// take the year instead of start and end. Models without a branch reach the throw below.
		if (reportModel == 0) { // 装修报表
			String selectedType = null;
			if (categoryMode == 0) {
				selectedType = "0";
			} else {
				selectedType = "1";
			}
			listTemp = reportService.reportDecoCates("4",selectedType, catSubjectId, 
					start, end, payeeId, FormatUtil.splitTrimmed(tagStr,","));
		} else if (reportModel == 1) { // 分类收入表
			String selectedType = null;
			if (categoryMode == 0) {
				selectedType = "0";
			} else {
				selectedType = "1";
			}
			listTemp = reportService.reportSubjects("3",selectedType, catSubjectId, 
					start, end, payeeId, FormatUtil.splitTrimmed(tagStr,","));
		} else if (reportModel == 2) { // 人员支出表
			listTemp = reportService.reportPayees("4",subCatSubjectId, catSubjectId, 
					start, end, FormatUtil.splitTrimmed(tagStr,","));
		} else if (reportModel == 3) { // 标签支出表
			listTemp = reportService.reportTags("4",subCatSubjectId, catSubjectId, 
					start, end, payeeId);
		} else if (reportModel == 6) { // 月度收入表
			listTemp = reportService.reportMonthly("3", catSubjectId, year, payeeId, FormatUtil.splitTrimmed(tagStr,","));
		} else if (reportModel == 7) { // 月度支出表
			listTemp = reportService.reportMonthly("4", catSubjectId, year, payeeId, FormatUtil.splitTrimmed(tagStr,","));
		} else if (reportModel == 10) { // 资产表
			listTemp = reportService.reportAccountTypes(start, end, "1", catSubjectId, payeeId, FormatUtil.splitTrimmed(tagStr,","));
		} else if (reportModel == 11) { // 负债表
			listTemp = reportService.reportAccountTypes(start, end, "2", catSubjectId, payeeId, FormatUtil.splitTrimmed(tagStr,","));
		} else {
			throw new RuntimeException();
		}

		// Totals come from the amount string under the key "金额" in every row; a row without it
		// hands parseDouble a null, which throws NullPointerException.
		double sumTotal = 0;

		double sumIncome = 0;
		double sumExpense = 0;

		int i = 0;
		for (Iterator iter = listTemp.iterator(); iter.hasNext();) {
			Map map = (Map) iter.next();

			sumTotal = sumTotal + Double.parseDouble((String) map
					.get("金额"));

			// Even-indexed rows count as income and odd ones as expense. Amounts 100, 40, 200, 60
			// give income 300, expense 100 and total 400; only the model 8 header shows this
			// split.
			sumIncome = sumIncome + (i % 2 == 0 ? Double.parseDouble((String) map.get("金额")) : 0);
			sumExpense = sumExpense + (i % 2 == 1 ? Double.parseDouble((String) map.get("金额")) : 0);

			i++;
		}

		// Rows are added after summing but before rendering, so both the chart builders and the
		// adapter see them.
		dataList.addAll(listTemp); // add the data from db

		// 刷新统计图表和列表
		if (chartType == 0) {
			showPieChart();
		} else if (chartType == 1) {
			showBarChart();
		} else {
			showListView();
		}

		// 刷新头
		((TextView) this.findViewById(R.id.report_date_text))
				.setText(""); // 刷新时间

		// An empty result shows no total at all.
		if (dataList.isEmpty()) {
			((TextView) this.findViewById(R.id.report_total_amount_text))
					.setText(""); // 刷新合计
		} else if (reportModel == 3) {
			// 标签支出表无合计
			((TextView) this.findViewById(R.id.report_total_amount_text))
					.setText(""); // 刷新合计
		} else if (reportModel == 8) {
			// 月度收支显示 合计收入和合计支出
			Log.d("Ck", "sumIncome:" + sumIncome);
			Log.d("Ck", "sumExpense:" + sumExpense);

			((TextView) this.findViewById(R.id.report_total_amount_text))
					.setText("合计收入：" + formatAmount(String.valueOf(sumIncome))
							+ "  合计支出：" + formatAmount(String.valueOf(sumExpense)));
		} else {
			((TextView) this.findViewById(R.id.report_total_amount_text))
					.setText("合计：" + formatAmount(String.valueOf(sumTotal))); // 刷新合计
		}
	}

	/** 列表数据行为空的缺省提示信息 */
	private void showEmptyView() {
		// Replaces the chart area's contents with a centered message with 20 px side margins and
		// hides the list. All three render methods fall back to this when dataList is empty.
		this.chartLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);

		if (chartLayout != null) {
			chartLayout.removeAllViews();
		}

		TextView tv = new TextView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.leftMargin = 20;
		params.rightMargin = 20;
		tv.setLayoutParams(params);

		// Most models show a "you have not recorded anything yet" message; models 4, 5, 8 and 9
		// show their report title instead.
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
		}

		tv.setTextColor(this.getResources().getColor(R.color.text_color_black));
		this.chartLayout.addView(tv);
	}

	/**
	 * With no rows this falls back to the empty view; otherwise it removes the previous chart and
	 * adds a fresh PieChartUtil view built from dataList.
	 */
	final void showPieChart() {
		if (dataList.isEmpty()) {
			showEmptyView();
			return;
		}

		this.chartLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);

		if (chartLayout != null) {
			chartLayout.removeAllViews();
		}

		View view = PieChartUtil.buildChartView(this, dataList);
		view.setBackgroundResource(R.drawable.frame_bg);
		this.chartLayout.addView(view);
	}

	/**
	 * Same flow as showPieChart, except the view is built by BarChartUtil.
	 */
	final void showBarChart() {
		if (dataList.isEmpty()) {
			showEmptyView();
			return;
		}

		this.chartLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);

		if (chartLayout != null) {
			chartLayout.removeAllViews();
		}

		View view = BarChartUtil.buildChartView(this, dataList);
		view.setBackgroundResource(R.drawable.frame_bg);
		this.chartLayout.addView(view);
	}

	/**
	 * When categoryMode is 0 the big-category tab gets its _down background; any other value gives
	 * it to the small-category tab.
	 */
	final void updateCategoryTabs() {
		if (categoryMode == 0) {
			this.bigCategoryText
					.setBackgroundResource(R.drawable.report_bigcate_down);
			this.smallCategoryText
					.setBackgroundResource(R.drawable.report_smallcate);
		} else {
			this.bigCategoryText.setBackgroundResource(R.drawable.report_bigcate);
			this.smallCategoryText
					.setBackgroundResource(R.drawable.report_smallcate_down);

		}
	}

	/**
	 * The tab matching chartType gets its _down background and the other two get their plain ones;
	 * any value other than 0 or 1 marks the list tab.
	 */
	final void updateChartTabs() {
		if (chartType == 0) {
			this.pieText.setBackgroundResource(R.drawable.report_pie_down);
			this.barText.setBackgroundResource(R.drawable.report_bar);
			this.detailText.setBackgroundResource(R.drawable.report_list);
		} else if (chartType == 1) {
			this.pieText.setBackgroundResource(R.drawable.report_pie);
			this.barText.setBackgroundResource(R.drawable.report_bar_down);
			this.detailText.setBackgroundResource(R.drawable.report_list);
		} else {
			this.pieText.setBackgroundResource(R.drawable.report_pie);
			this.barText.setBackgroundResource(R.drawable.report_bar);
			this.detailText.setBackgroundResource(R.drawable.report_list_down);
		}
	}

	/**
	 * Nothing is rebuilt here; on notifyDataSetChanged the adapter re-reads dataList, which
	 * loadData has already refilled.
	 */
	final void showListView() {
		if (dataList.isEmpty()) {
			showEmptyView();
			return;
		}

		chartLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		reportAdapter.notifyDataSetChanged();
	}

	/**
	 * 按当前账本币种符号格式化金额
	 * 
	 * @param amount
	 * @return
	 */
	public String formatAmount(String amount) {
		// Looks up the book held in AppCache; its currencyId is the key into the cached currency
		// map, and that currency's symbol is handed to FormatUtil.formatWithSymbol.
		AppCache cache = AppCache.getInstance(this);
		Book book = cache.getBook2();
		Currency currency = (Currency) cache.getCurrencyMap().get(
				book.getCurrencyId());
		return FormatUtil.formatWithSymbol(amount, currency.getSymbol());
	}

}
