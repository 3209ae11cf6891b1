/*
 * Robolectric tests that drive the report screens through the app's own activities and through
 * ReportDao. Each test logs in as the demo user, and most then record one fixed set of vouchers
 * through VoucherSaver. The private helpers stand in for the user: they open a report by model
 * number, pass filters through the query screen and back as an activity result, turn wheels, fill
 * date and payee dialogs, and answer the tag picker. Other helpers read back what is shown, as
 * list rows, a drawn chart, balance-sheet items or DAO amounts. login must run before record and
 * before any helper that touches dao, because it sets context and dao.
 */
package com.cyvimex.activity.report;

import static com.cyvimex.AppDriver.click;
import static com.cyvimex.AppDriver.confirm;
import static com.cyvimex.AppDriver.decoExpense;
import static com.cyvimex.AppDriver.follow;
import static com.cyvimex.AppDriver.pickWheel;
import static com.cyvimex.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.global.PickTagActivity;
import com.cyvimex.activity.main.DecoMainActivity;
import com.cyvimex.activity.main.LadyMainActivity;
import com.cyvimex.activity.main.MainActivity;
import com.cyvimex.activity.tally.VoucherSaver;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The report jobs, run as the demo user on transactions recorded the way the tally screen records
 * them: 1000 salary into the deposit account; 30 meals and 20 clothes (payee Alice, tag 旅行)
 * from the wallet; 50 taxi from prepaid expenses (payee Alice, not a cash-flow account); 200
 * borrowed into the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

	/**
	 * Set by login and replaced on every login, so each test reads the database it just created.
	 */
	private Context context;
	private VoucherDao2 dao;
	/**
	 * alice and trip are set only by record and stay null in tests that skip it.
	 */
	private Payee alice;
	private Tag trip;

	// ---------------------------------------------------------------- jobs

	@Test
	public void menuOpensEveryReportAndEditionTwoHidesTheAssetRows() {
		// Edition 1 is the one whose menu is expected to show the asset group.
		login(1);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_report_btn).performClick();
		Activity menu = follow(main);
		assertEquals(ReportMainActivity.class, menu.getClass());
		// rows and titles are parallel arrays. Their order is the same model numbering the other
		// tests pass to open(), so open(10) is the 资产表 report and open(11) the 负债表 report.
		int[] rows = { R.id.analyse_category_expanse_layout, R.id.analyse_category_income_layout,
				R.id.analyse_report_payees_layout, R.id.analyse_tag_layout, R.id.analyse_cash_outflow_layout,
				R.id.analyse_cash_inflow_layout, R.id.analyse_month_income_layout,
				R.id.analyse_month_expanse_layout, R.id.analyse_month_contrast_layout,
				R.id.analyse_month_cash_layout, R.id.analyse_asseet_layout, R.id.analyse_debt_layout };
		String[] titles = { "分类支出表", "分类收入表", "人员支出表", "标签支出表", "现金流出表", "现金流入表", "月度收入表",
				"月度支出表", "月度收支对比", "月度现金流出表", "资产表", "负债表" };
		for (int model = 0; model < rows.length; model++) {
			menu.findViewById(rows[model]).performClick();
			// Each row is checked only by the title of the screen it starts.
			Activity report = follow(menu);
			assertEquals(titles[model], text(report, R.id.title_tv));
		}
		// The asset/debt row starts its own activity, not the titled report screen, so only the
		// class of what it starts is checked.
		menu.findViewById(R.id.analyse_asseet_debt_layout).performClick();
		assertEquals(ReportAssetsDebtActivity.class, follow(menu).getClass());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.analyse_assert_group).getVisibility());

		// edition is a static field read when the menu is built, so a new ReportMainActivity is
		// built to see its effect; the menu above keeps its layout.
		BaseApplication.edition = 2;
		Activity sMenu = Robolectric.buildActivity(ReportMainActivity.class).setup().get();
		assertEquals(View.GONE, sMenu.findViewById(R.id.analyse_assert_text).getVisibility());
		assertEquals(View.GONE, sMenu.findViewById(R.id.analyse_assert_group).getVisibility());
	}

	@Test
	public void reportsShowTheRecordedFiguresAsPieBarAndList() {
		login(1);
		record();
		// Model 0 starts on a chart, so list() must switch to the detail tab first. The top
		// categories sum their children: 衣服 20 + 三餐 30 + 打车 50 gives the total of 100.
		ReportsActivity expense = open(0);
		assertChart(expense);
		assertEquals(Arrays.asList("服饰 20.00", "食品酒水 30.00", "行车交通 50.00"), list(expense));
		assertEquals("合计：100.00", text(expense, R.id.report_total_amount_text));
		click(expense, R.id.reports_small_category_text);
		assertEquals(Arrays.asList("衣服 20.00", "三餐 30.00", "打车 50.00"), list(expense));
		click(expense, R.id.reports_bar_text);
		assertChart(expense);

		// Payee report: Alice has the clothes (20) and the taxi (50), which gives 70. Tag report:
		// only the clothes carry 旅行, and this report shows an empty total line.
		assertEquals(Arrays.asList("工资 1,000.00"), list(open(1)));
		assertEquals(Arrays.asList("Alice 70.00"), list(open(2)));
		ReportsActivity byTag = open(3);
		assertEquals(Arrays.asList("旅行 20.00"), list(byTag));
		assertEquals("", text(byTag, R.id.report_total_amount_text));
		// cash flow leaves out the taxi paid from prepaid expenses
		assertEquals(Arrays.asList("衣服 20.00", "三餐 30.00"), list(open(4)));
		assertEquals(Arrays.asList("工资 1,000.00"), list(open(5)));
		// Assets: the wallet gets 200 borrowed minus 30 and 20 spent, which is 150. The deposit
		// holds the salary of 1,000. Prepaid expenses paid the 50 taxi, so they show -50.
		assertEquals(Arrays.asList("现金 150.00", "储蓄 1,000.00", "待摊费用 -50.00"), list(open(10)));
		assertEquals(Arrays.asList("应付款 200.00"), list(open(11)));

		// the monthly reports, on the year picked in the filter (the screen opens on this year)
		ReportsActivity monthly = open(8);
		assertEquals(View.GONE, monthly.findViewById(R.id.reports_pie_text).getVisibility());
		assertEquals("月度收支对比", emptyText(monthly));
		filter(monthly, new Filter() {
			void fill(ReportQueryActivity query) {
				pickYear(query, 2025);
			}
		});
		assertChart(monthly);
		// Rows alternate income and expense per month. March has the 1,000 salary and the 30
		// meals. April has no income, and its expenses are 20 + 50 = 70.
		assertEquals(Arrays.asList("2025年03月 1,000.00", "2025年03月 30.00", "2025年04月 0.00",
				"2025年04月 70.00"), list(monthly));
		assertEquals("合计收入：1,000.00  合计支出：100.00", text(monthly, R.id.report_total_amount_text));
		// Models 6, 7 and 9 are monthly income, expense and cash outflow. For cash outflow, April
		// drops from 70 to 20.
		for (int model : new int[] { 6, 7, 9 }) {
			ReportsActivity report = open(model);
			filter(report, new Filter() {
				void fill(ReportQueryActivity query) {
					pickYear(query, 2025);
				}
			});
			// the monthly cash outflow leaves out the taxi paid from prepaid expenses
			List<String> expected = model == 6 ? Arrays.asList("2025年03月 1,000.00")
					: model == 7 ? Arrays.asList("2025年03月 30.00", "2025年04月 70.00")
					: Arrays.asList("2025年03月 30.00", "2025年04月 20.00");
			assertEquals(expected, list(report));
		}

		// In edition 2, report screens hide the chart area and open straight on the list, which
		// still has one row per top category.
		BaseApplication.edition = 2;
		ReportsActivity listOnly = open(0);
		assertEquals(View.GONE, listOnly.findViewById(R.id.report_chart_layout).getVisibility());
		assertEquals(View.VISIBLE, listOnly.findViewById(android.R.id.list).getVisibility());
		assertEquals(3, list(listOnly).size());
	}

	@Test
	public void ladyReportShowsExpenseByCategory() {
		// Edition 5 has its own main screen and report activity, and that activity opens on the
		// expense-by-category chart.
		login(5);
		record();
		Activity main = Robolectric.buildActivity(LadyMainActivity.class).setup().get();
		main.findViewById(R.id.main_report_btn).performClick();
		LadyReportsActivity report = (LadyReportsActivity) follow(main);
		assertEquals("分类支出表", text(report, R.id.title_tv));
		assertChart(report);
		click(report, R.id.reports_detail_text);
		assertEquals(Arrays.asList("服饰 20.00", "食品酒水 30.00", "行车交通 50.00"), list(report));
		assertEquals("合计：100.00", text(report, R.id.report_total_amount_text));
	}

	@Test
	public void balanceSheetShowsTypesSubtotalsAndTotal() {
		// Each container lists one row per account type followed by a subtotal: assets 150 + 1,000
		// - 50 = 1,100, and liabilities 200. The grand total 总计 is 1,100 - 200 = 900.
		login(1);
		record();
		Activity sheet = Robolectric.buildActivity(ReportAssetsDebtActivity.class).setup().get();
		assertEquals(Arrays.asList("现金 150.00", "储蓄 1,000.00", "待摊费用 -50.00", "合计 1,100.00"),
				items(sheet, R.id.asset_container));
		assertEquals(Arrays.asList("应付款 200.00", "合计 200.00"), items(sheet, R.id.liab_container));
		assertEquals(Arrays.asList("总计 900.00"), items(sheet, R.id.sum_container));
	}

	@Test
	public void filterScreenNarrowsTheReportAndKeepsItsFilters() {
		// The final filter keeps only April, the wallet, Alice and 旅行. The meals fall outside the
		// dates, and the taxi is on another account with no tag, so only the clothes remain.
		login(1);
		record();
		ReportsActivity report = open(0);
		filter(report, new Filter() {
			void fill(ReportQueryActivity query) {
				// Wheel item 6 of the time mode is 今年, which sets the start to the first day of
				// the current year. Picking any date by hand switches the mode to <自定义>.
				pickInWheel(query, R.id.current_time_mode, 6, "今年");
				assertEquals(DateUtil.getFirstDayOfYear(), text(query, R.id.stat_time_start));
				pickDate(query, R.id.stat_time_start, 2025, 4, 1);
				assertEquals("<自定义>", text(query, R.id.current_time_mode));
				pickDate(query, R.id.stat_time_end, 2025, 3, 31);
				// start after end is refused
				query.findViewById(R.id.report_query_ok).performClick();
				assertFalse(query.isFinishing());
				Dialog refused = ShadowDialog.getLatestDialog();
				// The refusal is a dialog. The query screen stays open, and the positive button
				// dismisses the dialog so the end date can be picked again.
				assertEquals("开始日期不能大于结束日期", ((TextView) refused.findViewById(R.id.message)).getText().toString());
				refused.findViewById(R.id.positiveButton).performClick();
				pickDate(query, R.id.stat_time_end, 2025, 4, 30);
				// The account wheel's index is looked up by name among the rows clearCache
				// returns, not hard-coded.
				pickInWheel(query, R.id.current_account, indexOf(query.clearCache(), "我的钱包"), "我的钱包");
				pickPayee(query, 2, "Alice");
				pickTags(query, trip);
			}
		});
		assertEquals(Arrays.asList("服饰 20.00"), list(report));
		// the search icon hands the current filter to the query screen
		report.findViewById(R.id.report_titlebar_search).performClick();
		// The report hands its current filter to the query screen, which shows the values picked
		// above.
		Activity query = follow(report);
		assertEquals("2025-04-01", text(query, R.id.stat_time_start));
		assertEquals("我的钱包", text(query, R.id.current_account));
		assertEquals("Alice", text(query, R.id.current_payee));
		assertEquals("旅行", text(query, R.id.current_tags));

		ReportsActivity byPayee = open(2);
		filter(byPayee, new Filter() {
			void fill(ReportQueryActivity query) {
				// A report grouped by payee hides the payee filter on its query screen.
				assertEquals(View.GONE, query.findViewById(R.id.current_payee_container).getVisibility());
				pickDate(query, R.id.stat_time_start, 2025, 1, 1);
				pickDate(query, R.id.stat_time_end, 2025, 12, 31);
				// Only the taxi falls under 打车, so Alice's row drops from 70 to 50.
				pickInWheel(query, R.id.current_category, indexOf(query.loadCategories("4"), "打车"), "打车");
			}
		});
		assertEquals(Arrays.asList("Alice 50.00"), list(byPayee));
	}

	@Test
	public void ladyFilterScreenReturnsItsFilters() {
		login(5);
		record();
		// The lady report is built directly and its search intent is captured by hand, because
		// filter() works only with ReportsActivity and ReportQueryActivity.
		LadyReportsActivity report = Robolectric.buildActivity(LadyReportsActivity.class).setup().get();
		report.findViewById(R.id.report_titlebar_search).performClick();
		Intent started = shadowOf(report).getNextStartedActivity();
		LadyReportQueryActivity query = Robolectric.buildActivity(LadyReportQueryActivity.class, started)
				.setup().get();
		// Item 2 of the time mode is 上周, which fills start and end with DateUtil's last-week
		// bounds.
		pickInWheel(query, R.id.current_time_mode, 2, "上周");
		assertEquals(DateUtil.getMondayOfLastWeek(), text(query, R.id.stat_time_start));
		assertEquals(DateUtil.getWeekStartSunday(), text(query, R.id.stat_time_end));
		pickDate(query, R.id.stat_time_start, 2025, 4, 1);
		assertEquals("<自定义>", text(query, R.id.current_time_mode));
		pickDate(query, R.id.stat_time_end, 2025, 4, 30);
		pickInWheel(query, R.id.current_account, indexOf(query.clearCache(), "我的钱包"), "我的钱包");
		pickPayee(query, 2, "Alice");
		pickTags(query, trip);
		query.findViewById(R.id.report_query_ok).performClick();
		assertTrue(query.isFinishing());
		// The query screen's result is passed back as the framework would do once the query screen
		// finishes.
		shadowOf(report).receiveResult(started, Activity.RESULT_OK, shadowOf(query).getResultIntent());
		assertEquals(Arrays.asList("服饰 20.00"), list(report));
		assertEquals("合计：20.00", text(report, R.id.report_total_amount_text));
	}

	@Test
	public void decorationReportByCategoryAndCostGroupWithItsFilter() {
		// Edition 3 is the decoration book. The categories are created first, because decoExpense
		// takes the ids that addDecoCate returns.
		login(3);
		SettingDao settings = new SettingDao(context);
		int tiles = addDecoCate(settings, "瓷砖", "2");
		int painter = addDecoCate(settings, "油漆工", "1");
		int sofa = addDecoCate(settings, "沙发", "3");
		Date may = DateUtil.parseDate("2025-05-01", "yyyy-MM-dd");
		decoExpense(300, tiles, account(0), may, null, null);
		decoExpense(120, painter, account(0), may, null, null);
		decoExpense(80, tiles, account(1), may, null, null);
		decoExpense(900, sofa, account(15), may, payee("demo"), null);

		Activity main = Robolectric.buildActivity(DecoMainActivity.class).setup().get();
		main.findViewById(R.id.main_report_btn).performClick();
		DecoReportActivity report = (DecoReportActivity) follow(main);
		assertEquals("装修报表", text(report, R.id.title_tv));
		// 瓷砖 sums both tile expenses, 300 + 80 = 380, and the total is 380 + 120 + 900 = 1,400.
		assertEquals(Arrays.asList("瓷砖 380.00", "油漆工 120.00", "沙发 900.00"), list(report));
		assertEquals("合计：1,400.00", text(report, R.id.report_total_amount_text));
		click(report, R.id.reports_big_category_text);
		// The big-category tab groups by cate group. The painter (group 1) is 人工费 120, the tiles
		// (group 2) are 材料费 380, and the sofa (group 3) is 家具费 900.
		assertEquals(Arrays.asList("人工费 120.00", "材料费 380.00", "家具费 900.00"), list(report));
		click(report, R.id.reports_pie_text);
		assertChart(report);

		report.findViewById(R.id.report_titlebar_search).performClick();
		Intent started = shadowOf(report).getNextStartedActivity();
		DecoReportQueryActivity query = Robolectric.buildActivity(DecoReportQueryActivity.class, started)
				.setup().get();
		String wallet = name(account(0));
		pickInWheel(query, R.id.current_account, indexOf(query.clearCache(), wallet), wallet);
		query.findViewById(R.id.report_query_ok).performClick();
		shadowOf(report).receiveResult(started, Activity.RESULT_OK, shadowOf(query).getResultIntent());
		// Limiting to the type-0 account drops the 80 of tiles paid from the type-1 account and
		// the sofa paid from the type-15 account.
		assertEquals(Arrays.asList("人工费 120.00", "材料费 300.00"), list(report));
		// the search icon keeps the account; all accounts and the payee demo leave the sofa
		report.findViewById(R.id.report_titlebar_search).performClick();
		started = shadowOf(report).getNextStartedActivity();
		query = Robolectric.buildActivity(DecoReportQueryActivity.class, started).setup().get();
		assertEquals(wallet, text(query, R.id.current_account));
		// Wheel item 0 of the account field means all accounts.
		pickInWheel(query, R.id.current_account, 0, "<全部>");
		pickPayee(query, 0, "demo");
		query.findViewById(R.id.report_query_ok).performClick();
		shadowOf(report).receiveResult(started, Activity.RESULT_OK, shadowOf(query).getResultIntent());
		assertEquals(Arrays.asList("家具费 900.00"), list(report));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void reportQueriesFilterByAccountPayeeTagsAndDates() {
		// These checks call ReportDao directly. Each result row keeps its amount as a string under
		// the key 金额, and amounts() rounds it to a whole number.
		login(1);
		record();
		ReportDao reports = new ReportDao(context);
		String[] noTags = null;
		Integer wallet = account(0).getSubjectId();
		// By the wallet: meals 30 and clothes 20. By Alice: clothes 20 and taxi 50. By 旅行: clothes
		// only. March alone: the meals.
		assertEquals("[20, 30]", amounts(reports.reportSubjects("4", "1", wallet, null, null, null, noTags)));
		assertEquals("[20, 50]", amounts(reports.reportSubjects("4", "1", null, null, null, alice.getPayeeId(), noTags)));
		assertEquals("[20]", amounts(reports.reportSubjects("4", "1", null, null, null, null, new String[] { "旅行" })));
		assertEquals("[30]", amounts(reports.reportSubjects("4", "1", null, "2025-03-01", "2025-03-31", null, noTags)));
		// a tag named like another with a quote in it does not break the query
		assertEquals("[]", amounts(reports.reportSubjects("4", "1", null, null, null, null, new String[] { "旅'行" })));
		// The payee report for 打车 gives Alice's 50. The tag report on the wallet finds the tagged
		// clothes in April and nothing in March, since the meals carry no tag.
		assertEquals("[50]", amounts(reports.reportPayees("4", subject("4", "打车").getSubjectId(), null, null, null, noTags)));
		assertEquals("[20]", amounts(reports.reportTags("4", null, wallet, "2025-04-01", "2025-04-30", null)));
		assertEquals("[]", amounts(reports.reportTags("4", null, wallet, "2025-03-01", "2025-03-31", null)));
		// The monthly report for Alice with 旅行 keeps the 20 of clothes, and a year with no
		// vouchers gives no rows.
		assertEquals("[20]", amounts(reports.reportMonthly("4", null, "2025", alice.getPayeeId(), new String[] { "旅行" })));
		assertEquals("[]", amounts(reports.reportMonthly("4", null, "2024", null, noTags)));
		// The wallet's account-type balance is 200 borrowed - 30 - 20 = 150.
		assertEquals("[150]", amounts(reports.reportAccountTypes(null, null, "1", wallet, null, noTags)));
		// the home screens' month sums: expense is category 4, income category 3
		ReportDao sums = new ReportDao(context);
		// The yearly sums match the report totals: 100 in expense and 1,000 in income. March alone
		// has the 30 of meals.
		assertEquals(100.0, sums.sumExpense("2025-01-01", "2025-12-31"), 0.001);
		assertEquals(1000.0, sums.sumIncome("2025-01-01", "2025-12-31"), 0.001);
		assertEquals(30.0, sums.sumExpense("2025-03-01", "2025-03-31"), 0.001);
	}

	@Test
	public void lastWeekIsTheMondayToSundayBeforeThisWeek() {
		Calendar start = Calendar.getInstance();
		start.setTime(DateUtil.parseDate(DateUtil.getMondayOfLastWeek(), "yyyy-MM-dd"));
		Calendar end = Calendar.getInstance();
		end.setTime(DateUtil.parseDate(DateUtil.getWeekStartSunday(), "yyyy-MM-dd"));
		// The range must start on a Monday and end on a Sunday exactly six days later.
		assertEquals(Calendar.MONDAY, start.get(Calendar.DAY_OF_WEEK));
		assertEquals(Calendar.SUNDAY, end.get(Calendar.DAY_OF_WEEK));
		start.add(Calendar.DATE, 6);
		assertEquals(start.getTime(), end.getTime());
		Calendar today = Calendar.getInstance();
		// Integer division by the milliseconds in a day drops the part of a day. So on the Monday
		// after the range this gives 1, and on the following Sunday it gives 7.
		long daysAfterEnd = (today.getTimeInMillis() - end.getTimeInMillis()) / 86400000L;
		assertTrue(daysAfterEnd >= 1 && daysAfterEnd <= 7);
	}

	// ---------------------------------------------------------------- the user's steps

	/** Logs in as the demo user the way LoginActivity.saveLoginState does, on a new database. */
	private void login(int edition) {
		// loginDemo throws a checked exception. Wrapping it lets the tests that call login declare
		// no throws clause.
		try {
			AppDriver.loginDemo(edition);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		context = AppDriver.app();
		dao = new VoucherDao2(context);
	}

	/**
	 * The payee and the tag are read back after saving, so alice and trip carry the stored ids
	 * that the filters and queries match on.
	 */
	private void record() {
		SettingDao settings = new SettingDao(context);
		Payee payee = new Payee();
		payee.setPayeeName("Alice");
		payee.setGroupCode("1");
		settings.addPayee(payee);
		alice = payee("Alice");
		Tag tag = new Tag();
		tag.setTagName("旅行");
		tag.setTagType("0");
		settings.saveTag(tag);
		trip = dao.findTagByName("旅行");
		VoucherSaver saver = new VoucherSaver(context, dao);
		// Each save is asserted, so a voucher that fails to save stops the test here instead of
		// showing up later as a wrong figure. The dates put the salary and the meals in March and
		// everything else in April.
		assertTrue(saver.saveOneIncome(dao.findBizType(11), 1000.0, account(1), subject("3", "工资"),
				DateUtil.parseDate("2025-03-05", "yyyy-MM-dd"), null, null, "", null));
		assertTrue(saver.saveOneExpense(dao.findBizType(20), 30.0, account(0), subject("4", "三餐"),
				DateUtil.parseDate("2025-03-10", "yyyy-MM-dd"), null, null, "", null));
		assertTrue(saver.saveOneExpense(dao.findBizType(20), 20.0, account(0), subject("4", "衣服"),
				DateUtil.parseDate("2025-04-20", "yyyy-MM-dd"), alice, new ArrayList(Arrays.asList(trip)), "", null));
		assertTrue(saver.saveOneExpense(dao.findBizType(20), 50.0, account(15), subject("4", "打车"),
				DateUtil.parseDate("2025-04-25", "yyyy-MM-dd"), alice, null, "", null));
		assertTrue(saver.saveOneBorrow(dao.findBizType(50), 200.0, account(0), account(7),
				DateUtil.parseDate("2025-04-01", "yyyy-MM-dd"), payee("demo"), null, "", null));
	}

	private int addDecoCate(SettingDao settings, String name, String group) {
		DecoCate cate = new DecoCate();
		cate.setCateName(name);
		cate.setCateGroup(group);
		// addDecoCate returns the id that decoExpense later takes as the category.
		cate.setVer(0);
		return settings.addDecoCate(cate);
	}

	/** The book's account of that type, as the account picker offers it. */
	private Account account(int type) {
		// Takes the first account listed for that type. It throws if the type has none, because
		// get(0) is called on an empty list. The row holds subjectId as a string, so it is parsed
		// before the account is looked up.
		Map row = (Map) dao.listAccountsByType(type).get(0);
		return dao.findAccountBySubject(Integer.parseInt((String) row.get("subjectId")));
	}

	private String name(Account account) {
		return ((Subject) dao.findById(account.getSubjectId(), Subject.class)).getSubjectName();
	}

	/** The category of that name, as the category picker offers it (top level, then children). */
	private Subject subject(String cate, String name) {
		// For each top-level category, the top itself is checked before its children, so the first
		// match in that order wins. An unknown name fails with that name.
		for (Object top : dao.listSubjects(cate, 0, 0)) {
			List all = new ArrayList(Arrays.asList(top));
			all.addAll(dao.listSubjects(cate, ((Subject) top).getSubjectId(), 0));
			for (Object s : all) {
				if (name.equals(((Subject) s).getSubjectName())) return (Subject) s;
			}
		}
		throw new AssertionError(name);
	}

	private Payee payee(String name) {
		// Searches group -1 before group 1 and returns null when neither group holds the name.
		for (Object p : dao.listPayees("-1")) {
			if (name.equals(((Payee) p).getPayeeName())) return (Payee) p;
		}
		for (Object p : dao.listPayees("1")) {
			if (name.equals(((Payee) p).getPayeeName())) return (Payee) p;
		}
		return null;
	}

	/** Opens a report from the menu row of that model. */
	private ReportsActivity open(int model) {
		// The report_model extra chooses which report the screen shows, and setup() runs the
		// activity through to its resumed state.
		Intent intent = new Intent(context, ReportsActivity.class).putExtra("report_model", model);
		ReportsActivity report = Robolectric.buildActivity(ReportsActivity.class, intent).setup().get();
		return report;
	}

	/**
	 * A callback: each test fills the query screen in its own way between opening it and tapping
	 * OK.
	 */
	abstract static class Filter {
		abstract void fill(ReportQueryActivity query);
	}

	/** Taps the search icon, fills the query screen, taps OK and hands its result back. */
	private void filter(ReportsActivity report, Filter filter) {
		report.findViewById(R.id.report_titlebar_search).performClick();
		Intent started = shadowOf(report).getNextStartedActivity();
		ReportQueryActivity query = Robolectric.buildActivity(ReportQueryActivity.class, started).setup().get();
		filter.fill(query);
		query.findViewById(R.id.report_query_ok).performClick();
		// OK must finish the query screen. A filter the screen refuses, such as a start after the
		// end, fails here.
		assertTrue(query.isFinishing());
		// Handing the result back runs the report's result handling, which reloads it with the new
		// filter.
		shadowOf(report).receiveResult(started, Activity.RESULT_OK, shadowOf(query).getResultIntent());
	}

	/** Taps a field that opens a wheel, turns it to the index'th item and confirms. */
	private void pickInWheel(Activity screen, int field, int index, String shown) {
		screen.findViewById(field).performClick();
		pickWheel(index);
		assertEquals(shown, text(screen, field));
	}

	private void pickYear(Activity screen, int year) {
		// The year wheel index is 30 + year minus the current year, so a year 1 before now is item
		// 29. The shown-text check proves the pick.
		pickInWheel(screen, R.id.current_time_year, 30 + year - Calendar.getInstance().get(Calendar.YEAR), "" + year);
	}

	/** The wheel index of a named subject in the rows a query screen offers. */
	private static int indexOf(List rows, String subjectName) {
		for (int i = 0; i < rows.size(); i++) {
			// Rows are maps keyed by subjectName. A name that is not there fails the test.
			if (subjectName.equals(((Map) rows.get(i)).get("subjectName"))) return i;
		}
		throw new AssertionError(subjectName);
	}

	private void pickDate(Activity screen, int field, int year, int month, int day) {
		screen.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView years = (WheelView) dialog.findViewById(R.id.year);
		// The year wheel uses the same 30-year offset as pickYear. The month and day wheels start
		// at zero, so April 1 is month item 3, day item 0.
		years.setCurrentItem(30 + year - Calendar.getInstance().get(Calendar.YEAR));
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(day - 1);
		confirm(dialog);
		// The field must show the picked date as zero-padded yyyy-MM-dd.
		assertEquals(String.format("%04d-%02d-%02d", year, month, day), text(screen, field));
	}

	private void pickPayee(Activity screen, int group, String name) {
		screen.findViewById(R.id.current_payee).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.p_wheel)).setCurrentItem(group);
		((WheelView) dialog.findViewById(R.id.wheel)).setCurrentItem(0);
		confirm(dialog);
		assertEquals(name, text(screen, R.id.current_payee));
	}

	private void pickTags(Activity screen, Tag tag) {
		screen.findViewById(R.id.current_tags).performClick();
		// The tag picker is not run. The test checks that its intent was sent and then returns the
		// given tag under the tags extra, as if the user had picked it.
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(PickTagActivity.class.getName(), started.getComponent().getClassName());
		ArrayList picked = new ArrayList(Arrays.asList(tag));
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("tags", picked));
		assertEquals(tag.getTagName(), text(screen, R.id.current_tags));
	}

	// ---------------------------------------------------------------- what is shown

	/** The list rows as "name amount", switching to the list tab first. */
	private List<String> list(Activity screen) {
		// Screens that open on a chart are switched to the detail tab. If the list still isn't
		// visible, an empty list is returned.
		if (screen.findViewById(android.R.id.list).getVisibility() != View.VISIBLE) {
			click(screen, R.id.reports_detail_text);
		}
		ListView listView = (ListView) screen.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<String>();
		if (listView.getVisibility() != View.VISIBLE) {
			return rows;
		}
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// A new row view is built for each position, since no view is passed in to reuse.
			View row = listView.getAdapter().getView(i, null, listView);
			rows.add(((TextView) row.findViewById(R.id.report_detail_list_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.report_detail_list_amount)).getText());
		}
		return rows;
	}

	private static String emptyText(Activity screen) {
		FrameLayout chart = (FrameLayout) screen.findViewById(R.id.report_chart_layout);
		// Returns null when the first child is not a text view, for example when a chart is drawn
		// there.
		return chart.getChildAt(0) instanceof TextView ? ((TextView) chart.getChildAt(0)).getText().toString() : null;
	}

	/** The chart area holds a drawn chart and the list is hidden. */
	private static void assertChart(Activity screen) {
		FrameLayout chart = (FrameLayout) screen.findViewById(R.id.report_chart_layout);
		assertEquals(View.VISIBLE, chart.getVisibility());
		assertEquals(View.GONE, screen.findViewById(android.R.id.list).getVisibility());
		View view = chart.getChildAt(0);
		assertTrue(view instanceof GraphicalView);
		// The chart is measured, laid out and drawn onto a 480×400 bitmap, so any error in its
		// drawing code fails the test. The pixels are not checked.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 400);
		view.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
	}

	private static List<String> items(Activity screen, int container) {
		ViewGroup group = (ViewGroup) screen.findViewById(container);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			TextView name = (TextView) group.getChildAt(i).findViewById(R.id.item_name);
			// Children without an item_name view are skipped.
			if (name != null) {
				items.add(name.getText() + " "
						+ ((TextView) group.getChildAt(i).findViewById(R.id.item_value)).getText());
			}
		}
		return items;
	}

	private static String amounts(List rows) {
		List<String> amounts = new ArrayList<String>();
		for (Object row : rows) {
			// Amounts come as strings such as "20.0" and are rounded, so a list reads like [20,
			// 30].
			amounts.add(String.valueOf(Math.round(Double.parseDouble((String) ((Map) row).get("金额")))));
		}
		return amounts.toString();
	}
}
