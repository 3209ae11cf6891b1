/*
 * Tests the transaction list of FlowActivity across editions 1, 2 and 5. A test records vouchers
 * through the `saver` from FlowTestSupport, opens the screen with open(), and drives the title
 * grid (account detail, income/expense detail, receivables, payables), the left filter list, the
 * month arrows and the sift panel. Period, category, account, payee and tag choices in the sift
 * panel take effect only when the search button is pressed, and a start after the end is refused.
 * Other checks cover the totals page, deleting from the row menu, the editor each row opens, and
 * the preset date ranges. The edition is the static BaseApplication.edition, which one test
 * changes partway through.
 */
package com.cyvimex.activity.flow;

import static com.cyvimex.AppDriver.confirm;
import static com.cyvimex.AppDriver.idle;
import static com.cyvimex.AppDriver.select;
import static com.cyvimex.AppDriver.text;
import static com.cyvimex.AppDriver.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PickTagActivity;
import com.cyvimex.activity.tally.LadyTallyEditActivity;
import com.cyvimex.activity.tally.STallyEditActivity;
import com.cyvimex.activity.tally.TallyActivity;
import com.cyvimex.activity.tally.TallyEditActivity;
import com.cyvimex.activity.tally.TallyOpenAccountActivity;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.Voucher;
import com.cyvimex.widget.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The transaction lists of FlowActivity (editions 1, 2, 5): account, income/expense and debt detail. */
@RunWith(RobolectricTestRunner.class)
public class FlowListTest extends FlowTestSupport {

	/**
	 * Builds and sets up the activity, then calls idle() before returning, so the list is filled
	 * by the time a test reads it.
	 */
	private FlowActivity open() {
		FlowActivity activity = Robolectric.buildActivity(FlowActivity.class).setup().get();
		idle();
		return activity;
	}

	private ListView main(FlowActivity activity) {
		return (ListView) activity.findViewById(R.id.main_listview);
	}

	/**
	 * Records two entries in this month from account 0, a 35.5 expense on day 1 and a 100 income
	 * on day 2, and one 8.0 expense from account 1 on day 28 of last month. Several tests rely on
	 * this exact set: 2 rows this month and 3 over both months.
	 */
	private void recordMonth() {
		Account cash = account(0);
		saver.saveOneExpense(dao.findBizType(20), 35.5, cash, category("4", "服饰"), day(0, 1), null, null, "shirt", null);
		saver.saveOneIncome(dao.findBizType(11), 100.0, cash, category("3", "工资"), day(0, 2), null, null, "pay", null);
		saver.saveOneExpense(dao.findBizType(20), 8.0, account(1), category("4", "服饰"), day(-1, 28), null, null, "old", null);
	}

	@Test
	public void accountDetailShowsTheMonthsEntriesAndTotalsPerAccountAndMonth() {
		recordMonth();
		FlowActivity flow = open();
		ListView list = main(flow);
		// Only this month's two entries show; the 8.0 expense from last month does not.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("<所有帐户>", text(flow, R.id.detail_label_text));
		assertEquals(new SimpleDateFormat("yyyy年M月").format(day(0, 1)), text(flow, R.id.detail_date_text));
		// newest first
		assertEquals("收入", cell(list, 0, R.id.flow_type));
		assertEquals("我的钱包", cell(list, 0, R.id.flow_subject));
		assertEquals("工资", cell(list, 0, R.id.flow_mate_subject));
		// In account detail the account is the subject and the category is the mate. The direction
		// sign is "<" for income and ">" for expense.
		assertEquals("<", cell(list, 0, R.id.flow_direction));
		assertEquals("服饰", cell(list, 1, R.id.flow_mate_subject));
		assertEquals(">", cell(list, 1, R.id.flow_direction));
		assertEquals("shirt", cell(list, 1, R.id.flow_remark));
		assertTrue(cell(list, 1, R.id.flow_amount).contains("35.50"));
		assertTrue(text(flow, R.id.in_ex_income).contains("100.00"));
		assertTrue(text(flow, R.id.in_ex_expense).contains("35.50"));

		// the left list: one account (savings), whose entry is in the previous month
		ListView left = (ListView) flow.findViewById(R.id.left_listview);
		assertEquals("<所有帐户>", cell(left, 0, R.id.text));
		// The savings row is found by its label prefix rather than by position, because the label
		// can carry more text after the name.
		int savings = -1;
		for (int i = 0; i < left.getAdapter().getCount(); i++) {
			if (cell(left, i, R.id.text).startsWith("我的存款")) {
				savings = i;
			}
		}
		tap(left, savings);
		assertTrue(text(flow, R.id.detail_label_text).startsWith("我的存款"));
		// Savings has no entry this month, so the list is empty and the expense total is 0.00
		// until the previous month is shown.
		assertEquals(View.VISIBLE, flow.findViewById(R.id.main_listview_empty).getVisibility());
		assertTrue(text(flow, R.id.in_ex_expense).contains("0.00"));
		flow.findViewById(R.id.detail_date_pre).performClick();
		idle();
		assertEquals(new SimpleDateFormat("yyyy年M月").format(day(-1, 1)), text(flow, R.id.detail_date_text));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("old", cell(list, 0, R.id.flow_remark));
		assertTrue(text(flow, R.id.in_ex_expense).contains("8.00"));
	}

	@Test
	public void titleGridSwitchesToIncomeExpenseAndToDebtsPerPayee() {
		Account cash = account(0);
		Account recv = account(6);
		Account pay = account(7);
		saver.saveOneExpense(dao.findBizType(20), 35.5, cash, category("4", "服饰"), day(0, 1), null, null, "shirt", null);
		saver.saveOneIncome(dao.findBizType(11), 100.0, cash, category("3", "工资"), day(0, 2), null, null, "pay", null);
		// A lend of 200 with a receipt of 50, and a borrow of 300 with a repayment of 120, all to
		// the same payee, feed the receivables and payables pages below.
		saver.saveOneLend(dao.findBizType(40), 200.0, cash, recv, day(0, 1), payee(), null, "lend", null);
		saver.saveOneReceipt(dao.findBizType(71), 50.0, null, cash, recv, category("3", "工资"), day(0, 2), payee(), null, "back", null);
		saver.saveOneBorrow(dao.findBizType(50), 300.0, cash, pay, day(0, 1), payee(), null, "borrow", null);
		saver.saveOnePayment(dao.findBizType(70), 120.0, null, cash, pay, category("4", "服饰"), day(0, 2), payee(), null, "repay", null);
		FlowActivity flow = open();
		ListView list = main(flow);
		GridView grid = (GridView) flow.findViewById(R.id.gridview);
		flow.findViewById(R.id.detail_title_layout).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Grid item 1 switches to income/expense detail and hides the grid. Its list holds only
		// the income and the expense, not the debt entries, and subject and mate swap places, so
		// the category comes first.
		tap(grid, 1);
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals("收支明细", text(flow, R.id.title_tv));
		assertEquals("<所有类别>", text(flow, R.id.detail_label_text));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("工资", cell(list, 0, R.id.flow_subject));
		assertEquals("我的钱包", cell(list, 0, R.id.flow_mate_subject));
		assertEquals(">", cell(list, 0, R.id.flow_direction));
		assertEquals("<", cell(list, 1, R.id.flow_direction));
		ListView left = (ListView) flow.findViewById(R.id.left_listview);
		assertEquals("<所有类别>", cell(left, 0, R.id.text));
		// Taps the 服饰 row wherever it sits in the category list. Only the 35.50 expense matches,
		// so income shows 0.00.
		for (int i = 1; i < left.getAdapter().getCount(); i++) {
			if ("服饰".equals(cell(left, i, R.id.text))) {
				tap(left, i);
			}
		}
		idle();
		assertEquals("服饰", text(flow, R.id.detail_label_text));
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(text(flow, R.id.in_ex_expense).contains("35.50"));
		assertTrue(text(flow, R.id.in_ex_income).contains("0.00"));

		// receivables: one row per payee with principal, repaid and balance; a tap lists the payee's entries
		tap(grid, 2);
		assertEquals("应收款项", text(flow, R.id.title_tv));
		assertEquals(View.GONE, flow.findViewById(R.id.total_btn).getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("demo", cell(list, 0, R.id.detail_debt_payee));
		// One row per payee: principal 200, received 50, balance 200 − 50 = 150. The total button
		// is hidden on this page.
		assertTrue(cell(list, 0, R.id.detail_debt_amount_a), cell(list, 0, R.id.detail_debt_amount_a).matches("本金：.*200.00"));
		assertTrue(cell(list, 0, R.id.detail_debt_amount_b).matches("收款：.*50.00"));
		assertTrue(cell(list, 0, R.id.detail_debt_amount_c).matches("余额：.*150.00"));
		// Tapping the payee row lists that payee's two receivable entries; the payee header click
		// goes back to the single payee row.
		tap(list, 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("我的钱包", cell(list, 0, R.id.flow_mate_subject));
		flow.findViewById(R.id.detail_debt_text_payee).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());

		tap(grid, 3);
		assertEquals("应付款项", text(flow, R.id.title_tv));
		assertTrue(cell(list, 0, R.id.detail_debt_amount_a), cell(list, 0, R.id.detail_debt_amount_a).matches("本金：.*300.00"));
		assertTrue(cell(list, 0, R.id.detail_debt_amount_b).matches("还款：.*120.00"));
		// Payables follow the same rule: borrowed 300, repaid 120, balance 180.
		assertTrue(cell(list, 0, R.id.detail_debt_amount_c).matches("余额：.*180.00"));
		// The "all" header lists every payable entry, newest first, so the day-2 repayment comes
		// before the day-1 borrow.
		flow.findViewById(R.id.detail_debt_text_all).performClick();
		idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("repay", cell(list, 0, R.id.flow_remark));
	}

	@Test
	public void siftPanelPresetPeriodAndCustomDatesReloadOnSearchStartAfterEndIsRefused() {
		recordMonth();
		FlowActivity flow = open();
		ListView list = main(flow);
		flow.findViewById(R.id.detail_titlebar_btn_sift).performClick();
		assertEquals(View.VISIBLE, flow.findViewById(R.id.detail_sift_layout).getVisibility());
		// The panel opens on this month, starting on its first day, with every category. The
		// account filter is hidden because account detail filters by category.
		assertEquals("本月", text(flow, R.id.current_time_mode));
		assertEquals(DateUtil.getFirstDayOfMonth(), text(flow, R.id.stat_time_start));
		assertEquals("<全部>", text(flow, R.id.sift_category));
		assertEquals(View.GONE, flow.findViewById(R.id.sift_account_container).getVisibility());

		flow.findViewById(R.id.current_time_mode).performClick();
		Dialog period = dialog();
		WheelView wheel = wheel(period, 0);
		// The period wheel starts at item 1, this month; item 3 is last month.
		assertEquals(1, wheel.getCurrentItem());
		wheel.setCurrentItem(3);
		confirm(period);
		assertEquals("上月", text(flow, R.id.current_time_mode));
		assertEquals(DateUtil.getFirstDayOfLastMonth(), text(flow, R.id.stat_time_start));
		assertEquals(DateUtil.getLastDayOfLastMonth(), text(flow, R.id.stat_time_end));
		// Changing the period does not reload by itself: the list still has this month's 2 rows
		// until search is pressed.
		assertEquals(2, list.getAdapter().getCount());
		flow.findViewById(R.id.sift_btn_search).performClick();
		idle();
		assertEquals(View.GONE, flow.findViewById(R.id.detail_sift_layout).getVisibility());
		// The search hides the panel and leaves only last month's 8.0 expense.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("old", cell(list, 0, R.id.flow_remark));

		// reopening starts from this month again; a start date a year on is refused and the panel stays
		flow.findViewById(R.id.detail_titlebar_btn_sift).performClick();
		flow.findViewById(R.id.stat_time_start).performClick();
		Dialog date = dialog();
		((WheelView) date.findViewById(R.id.year)).setCurrentItem(31);
		confirm(date);
		assertEquals("<自定义>", text(flow, R.id.current_time_mode));
		// Year item 31 gives a start later than the end, and the two strings compare correctly
		// because both use the yyyy-MM-dd form.
		assertTrue(text(flow, R.id.stat_time_start).compareTo(text(flow, R.id.stat_time_end)) > 0);
		flow.findViewById(R.id.sift_btn_search).performClick();
		idle();
		Dialog refused = dialog();
		assertEquals("时间范围不正确", ((TextView) refused.findViewById(R.id.title)).getText().toString());
		refused.findViewById(R.id.positiveButton).performClick();
		assertFalse(refused.isShowing());
		assertEquals(View.VISIBLE, flow.findViewById(R.id.detail_sift_layout).getVisibility());
		// After the refusal the panel stays open and the list keeps last month's single row.
		assertEquals(1, list.getAdapter().getCount());
		// a start a year back takes in both months
		flow.findViewById(R.id.stat_time_start).performClick();
		date = dialog();
		((WheelView) date.findViewById(R.id.year)).setCurrentItem(29);
		confirm(date);
		flow.findViewById(R.id.sift_btn_search).performClick();
		idle();
		// A start one year back covers both months, so all 3 entries show. The header reads as a
		// custom period instead of a month.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("自定义时间", text(flow, R.id.detail_date_text));
	}

	@Test
	public void siftPanelSecondSubjectPayeeAndTagsNarrowTheList() throws Exception {
		Tag trip = new Tag();
		trip.setTagName("trip");
		trip.setTagType("0");
		trip.setVer(0);
		new SettingDao(context).saveTag(trip);
		// Reads the tag back from the DAO, so the tag used for the expense carries its stored id.
		trip = (Tag) dao.listTags().get(0);
		Account cash = account(0);
		Account savings = account(1);
		saver.saveOneExpense(dao.findBizType(20), 35.5, cash, category("4", "服饰"), day(0, 1), null, null, "shirt", null);
		saver.saveOneExpense(dao.findBizType(20), 12.0, savings, category("4", "服饰"), day(0, 1), payee(), null, "payee", null);
		saver.saveOneExpense(dao.findBizType(20), 20.0, cash, category("4", "食品酒水"), day(0, 1), null, Arrays.asList(trip), "tagged", null);
		FlowActivity flow = open();
		ListView list = main(flow);
		assertEquals(3, list.getAdapter().getCount());

		// account detail: the second subject is a category
		flow.findViewById(R.id.detail_titlebar_btn_sift).performClick();
		flow.findViewById(R.id.sift_category).performClick();
		Dialog categories = dialog();
		WheelView wheel = wheel(categories, 0);
		select(wheel, "服饰");
		confirm(categories);
		assertEquals("服饰", text(flow, R.id.sift_category));
		pickPayee(flow, "demo");
		assertEquals("demo", text(flow, R.id.current_payee));
		flow.findViewById(R.id.sift_btn_search).performClick();
		idle();
		// Category 服饰 and payee demo together match only the 12.00 expense from savings.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("payee", cell(list, 0, R.id.flow_remark));
		assertTrue(text(flow, R.id.in_ex_expense).contains("12.00"));

		// tags come back from the tag picker
		flow.findViewById(R.id.detail_titlebar_btn_sift).performClick();
		flow.findViewById(R.id.current_tags).performClick();
		Intent pick = shadowOf(flow).getNextStartedActivity();
		PickTagActivity picker = Robolectric.buildActivity(PickTagActivity.class, pick).setup().get();
		ListView tags = (ListView) picker.findViewById(android.R.id.list);
		View row = tags.getAdapter().getView(0, null, tags);
		assertEquals("trip", ((TextView) row.findViewById(R.id.text)).getText().toString());
		((CheckBox) row.findViewById(R.id.check)).setChecked(true);
		picker.findViewById(R.id.pick_tag_ok_btn).performClick();
		assertTrue(picker.isFinishing());
		// The picker's result is passed back to the flow screen by hand, the way the system would
		// deliver it.
		shadowOf(flow).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("trip", text(flow, R.id.current_tags));
		flow.findViewById(R.id.sift_btn_search).performClick();
		idle();
		// Only the tagged 20.00 row remains. It is in 食品酒水 and has no payee, so the earlier
		// category and payee choices do not carry into this search.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("tagged", cell(list, 0, R.id.flow_remark));
		assertEquals("trip", cell(list, 0, R.id.flow_tags));
		assertTrue(text(flow, R.id.in_ex_expense).contains("20.00"));

		// income/expense detail: the second subject is an account
		flow.findViewById(R.id.detail_title_layout).performClick();
		tap((GridView) flow.findViewById(R.id.gridview), 1);
		flow.findViewById(R.id.detail_titlebar_btn_sift).performClick();
		// In income/expense detail the category filter is hidden and the account filter shows
		// instead. Savings matches the 12.00 expense only, and the header goes back to all
		// categories.
		assertEquals(View.GONE, flow.findViewById(R.id.sift_category_container).getVisibility());
		flow.findViewById(R.id.sift_account).performClick();
		Dialog accounts = dialog();
		select(wheel(accounts, 0), "我的存款");
		confirm(accounts);
		assertEquals("我的存款", text(flow, R.id.sift_account));
		flow.findViewById(R.id.sift_btn_search).performClick();
		idle();
		assertEquals("<所有类别>", text(flow, R.id.detail_label_text));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("payee", cell(list, 0, R.id.flow_remark));
		assertTrue(text(flow, R.id.in_ex_expense).contains("12.00"));
	}

	@Test
	public void totalsPageSumsIncomeExpenseAndCashFlowOfTheFilters() {
		saver.saveOneExpense(dao.findBizType(20), 35.5, account(0), category("4", "服饰"), day(0, 1), null, null, "shirt", null);
		saver.saveOneIncome(dao.findBizType(11), 100.0, account(0), category("3", "工资"), day(0, 2), null, null, "pay", null);
		// a prepaid-expense account is no cash-flow account
		saver.saveOneExpense(dao.findBizType(20), 150.0, account(15), category("4", "食品酒水"), day(0, 1), payee(), null, "rent", null);
		FlowActivity flow = open();
		flow.findViewById(R.id.total_btn).performClick();
		Intent intent = shadowOf(flow).getNextStartedActivity();
		assertEquals(TotalActivity.class.getName(), intent.getComponent().getClassName());
		TotalActivity totals = Robolectric.buildActivity(TotalActivity.class, intent).setup().get();
		assertTrue(text(totals, R.id.in_ex_income).contains("100.00"));
		assertTrue(text(totals, R.id.in_ex_expense), text(totals, R.id.in_ex_expense).contains("185.50"));
		assertTrue(text(totals, R.id.in_ex_delta).contains("-85.50"));
		assertEquals(totals.getResources().getColor(R.color.text_color_red), ((TextView) totals.findViewById(R.id.in_ex_delta)).getCurrentTextColor());
		// Cash flow counts only the accounts 0 entries: 100 in and 35.50 out, a net of 64.50 shown
		// in green.
		assertTrue(text(totals, R.id.flow_in).contains("100.00"));
		assertTrue(text(totals, R.id.flow_out).contains("35.50"));
		assertTrue(text(totals, R.id.flow_delta).contains("64.50"));
		assertEquals(totals.getResources().getColor(R.color.text_color_green), ((TextView) totals.findViewById(R.id.flow_delta)).getCurrentTextColor());

		// income/expense detail of one category
		flow.findViewById(R.id.detail_title_layout).performClick();
		tap((GridView) flow.findViewById(R.id.gridview), 1);
		ListView left = (ListView) flow.findViewById(R.id.left_listview);
		for (int i = 1; i < left.getAdapter().getCount(); i++) {
			if ("食品酒水".equals(cell(left, i, R.id.text))) {
				tap(left, i);
			}
		}
		flow.findViewById(R.id.total_btn).performClick();
		totals = Robolectric.buildActivity(TotalActivity.class, shadowOf(flow).getNextStartedActivity()).setup().get();
		// With only 食品酒水 selected, the totals page gets that one filter: 150 expense, no income,
		// and no cash outflow, because the expense came from account 15.
		assertTrue(text(totals, R.id.in_ex_income).contains("0.00"));
		assertTrue(text(totals, R.id.in_ex_expense).contains("150.00"));
		assertTrue(text(totals, R.id.flow_out).contains("0.00"));
	}

	@Test
	public void deleteFromTheRowMenuAndAddFromTheList() {
		recordMonth();
		FlowActivity flow = open();
		ListView list = main(flow);
		// Child 1 is the older entry, the day-1 expense, which was voucher 1.
		View row = list.getChildAt(1);
		assertTrue(list.showContextMenuForChild(row));
		AlertDialog menu = (AlertDialog) dialog();
		assertEquals(2, menu.getListView().getAdapter().getCount());
		assertEquals("删除", menu.getListView().getAdapter().getItem(1).toString());
		tap(menu.getListView(), 1);
		assertEquals("删除账目成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("pay", cell(list, 0, R.id.flow_remark));
		// never synced: the rows go
		assertNull(dao.findById(1, Voucher.class));
		// synced (has a server id): kept, marked deleted and to be sent
		Voucher synced = (Voucher) dao.findById(2, Voucher.class);
		// Giving voucher 2 a dataId makes it count as synced. Deleting it then keeps the row but
		// sets both the deleted and updated flags to "1".
		synced.setDataId(900);
		dao.update2(synced);
		list.showContextMenuForChild(list.getChildAt(0));
		tap(((AlertDialog) dialog()).getListView(), 1);
		assertEquals(0, list.getAdapter().getCount());
		synced = (Voucher) dao.findById(2, Voucher.class);
		assertEquals("1", synced.getDeleted());
		assertEquals("1", synced.getUpdated());

		flow.findViewById(R.id.add_tally).performClick();
		Intent add = shadowOf(flow).getNextStartedActivity();
		assertEquals(TallyActivity.class.getName(), add.getComponent().getClassName());
		// The add button passes biz type 20 to the tally screen and finishes the flow screen.
		assertEquals(20, add.getIntExtra("biz_type_id", 0));
		assertTrue(flow.isFinishing());
		Robolectric.buildActivity(TallyActivity.class, add).setup();
	}

	@Test
	public void aTapOpensTheEditorOfTheEditionAndEditionTwoRefusesOtherTypes() {
		Account cash = account(0);
		saver.saveOneExpense(dao.findBizType(20), 35.5, cash, category("4", "服饰"), day(0, 1), null, null, "shirt", null);
		saver.saveOneReceipt(dao.findBizType(71), 50.0, 5.0, cash, account(6), category("3", "工资"), day(0, 2), payee(), null, "back", null);
		FlowActivity flow = open();
		// Row 1 is the older day-1 expense. Its intent carries the row as a Map under "dataMap".
		tap(main(flow), 1);
		Intent edit = shadowOf(flow).getNextStartedActivity();
		assertEquals(TallyEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("shirt", ((Map) edit.getSerializableExtra("dataMap")).get("remark"));
		Robolectric.buildActivity(TallyEditActivity.class, edit).setup();
		// an opening balance (as the account forms save it) opens its own screen
		Voucher opening = new Voucher();
		// An opening balance is stored here as one entry on the cash account in last month. The
		// previous-month arrow brings it to row 0, and tapping it opens the opening-balance screen
		// instead of the tally editor.
		opening.setActionType("0");
		opening.setTenantId(AppCache.getInstance(context).getTenantId3());
		opening.setBookId(AppCache.getInstance(context).getBook2().getBookId());
		opening.setBizType("10");
		opening.setActivity("期初余额");
		opening.setVer(0);
		opening.setTradeTime(day(-1, 1));
		Entry openEntry = new Entry();
		openEntry.setEntryType("1");
		openEntry.setDrcr("0");
		openEntry.setInputAmount(500.0);
		openEntry.setSubjectId(cash.getSubjectId());
		dao.saveVoucher(opening, openEntry);
		flow.findViewById(R.id.detail_date_pre).performClick();
		tap(main(flow), 0);
		edit = shadowOf(flow).getNextStartedActivity();
		assertEquals(TallyOpenAccountActivity.class.getName(), edit.getComponent().getClassName());
		Robolectric.buildActivity(TallyOpenAccountActivity.class, edit).setup();

		// Editions 5 and 2 are set on the static field and a fresh activity is opened for each,
		// because the editor choice and the edition 2 rules are read from it.
		BaseApplication.edition = 5;
		flow = open();
		tap(main(flow), 1);
		edit = shadowOf(flow).getNextStartedActivity();
		assertEquals(LadyTallyEditActivity.class.getName(), edit.getComponent().getClassName());
		Robolectric.buildActivity(LadyTallyEditActivity.class, edit).setup();

		// edition 2 shows income/expense only and edits and deletes only income (11) and expense (20)
		BaseApplication.edition = 2;
		flow = open();
		ListView list = main(flow);
		assertEquals("收支明细", text(flow, R.id.title_tv));
		// Edition 2 is fixed to income/expense detail, so the title that switches pages is
		// disabled.
		assertFalse(flow.findViewById(R.id.detail_title_layout).isEnabled());
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the day-2 receipt, biz type 71. Both edit and delete are refused with a toast,
		// no activity starts, and the list keeps 2 rows.
		tap(list, 0);
		assertEquals("快捷版不能编辑此类型账目,请到web编辑!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(flow).getNextStartedActivity());
		list.showContextMenuForChild(list.getChildAt(0));
		tap(((AlertDialog) dialog()).getListView(), 1);
		assertEquals("快捷版不能删除此类型账目,请到web端删除!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		tap(list, 1);
		edit = shadowOf(flow).getNextStartedActivity();
		assertEquals(STallyEditActivity.class.getName(), edit.getComponent().getClassName());
		Robolectric.buildActivity(STallyEditActivity.class, edit).setup();
	}

	/**
	 * Formats a Calendar as yyyy-MM-dd, the same form the start and end fields show.
	 */
	private static String ymd(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void monthArrowsMoveFromTheMiddleOfThePeriodAndPresetsGiveTheirRanges() throws Exception {
		FlowActivity flow = open();
		// Sets the period fields directly. From 2023-01-20 to 2023-02-25 the middle falls in
		// February, so one step back gives all of January.
		flow.startDate = "2023-01-20";
		flow.endDate = "2023-02-25";
		flow.findViewById(R.id.detail_date_pre).performClick();
		assertEquals("2023-01-01", flow.startDate);
		assertEquals("2023-01-31", flow.endDate);
		assertEquals("2023年1月", text(flow, R.id.detail_date_text));
		flow.findViewById(R.id.detail_date_pre_ctn).performClick();
		assertEquals("2022-12-01", flow.startDate);
		assertEquals("2022-12-31", flow.endDate);
		flow.startDate = "2024-01-31";
		flow.endDate = "2024-01-31";
		// From the single day 2024-01-31 the next arrow moves to February and ends on the 29th,
		// since 2024 is a leap year. That month matches no preset, so the mode becomes custom.
		flow.findViewById(R.id.detail_date_next).performClick();
		assertEquals("2024-02-29", flow.endDate);
		assertEquals("<自定义>", flow.timeMode);
		flow.startDate = DateUtil.getFirstDayOfLastMonth();
		flow.endDate = DateUtil.getLastDayOfLastMonth();
		// Moving forward from last month lands on this month, so the mode becomes the this-month
		// preset.
		flow.findViewById(R.id.detail_date_next_ctn).performClick();
		assertEquals("本月", flow.timeMode);
		assertEquals(DateUtil.getLastDayOfMonth(), flow.endDate);

		// the preset wheel, in its order: this/last week (Monday to Sunday), month, quarter, this year
		Calendar monday = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (day + 5) % 7 is the number of days
		// since Monday. For example, Wednesday gives 9 % 7 = 2 and Sunday gives 6.
		monday.add(Calendar.DATE, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		Calendar quarter = Calendar.getInstance();
		// month / 3 * 3 is the first month of the quarter; May (4) gives April (3), starting on
		// day 1.
		quarter.set(quarter.get(Calendar.YEAR), quarter.get(Calendar.MONTH) / 3 * 3, 1);
		Calendar[][] ranges = new Calendar[7][2];
		for (int i = 0; i < 7; i++) {
			// Starts by wheel index: 0 and 2 clone Monday, 4 and 5 clone the quarter start, and
			// the rest clone now. Each gets its own copy, so the changes below do not leak between
			// ranges.
			ranges[i][0] = (Calendar) (i == 0 || i == 2 ? monday : i == 4 || i == 5 ? quarter : Calendar.getInstance()).clone();
		}
		// Index 1 is this month and index 3 is last month, both starting on day 1. Index 2 is the
		// Monday a week earlier, index 5 the quarter before, and index 6 the first day of this
		// year.
		ranges[1][0].set(Calendar.DATE, 1);
		ranges[3][0].set(Calendar.DATE, 1);
		ranges[3][0].add(Calendar.MONTH, -1);
		ranges[2][0].add(Calendar.DATE, -7);
		ranges[5][0].add(Calendar.MONTH, -3);
		ranges[6][0].set(Calendar.DAY_OF_YEAR, 1);
		int[][] lengths = { { Calendar.DATE, 7 }, { Calendar.MONTH, 1 }, { Calendar.DATE, 7 }, { Calendar.MONTH, 1 }, { Calendar.MONTH, 3 }, { Calendar.MONTH, 3 }, { Calendar.YEAR, 1 } };
		flow.findViewById(R.id.detail_titlebar_btn_sift).performClick();
		for (int i = 0; i < 7; i++) {
			// Each end is the start plus the length from `lengths` minus one day. For example, a
			// quarter from April 1 gives July 1, minus a day, June 30.
			ranges[i][1] = (Calendar) ranges[i][0].clone();
			ranges[i][1].add(lengths[i][0], lengths[i][1]);
			ranges[i][1].add(Calendar.DATE, -1);
			flow.findViewById(R.id.current_time_mode).performClick();
			Dialog period = dialog();
			wheel(period, 0).setCurrentItem(i);
			confirm(period);
			assertEquals(i + ": start", ymd(ranges[i][0]), text(flow, R.id.stat_time_start));
			assertEquals(i + ": end", ymd(ranges[i][1]), text(flow, R.id.stat_time_end));
		}
		// After the loop the wheel stays on the last preset, this year.
		assertEquals("今年", text(flow, R.id.current_time_mode));
	}
}
