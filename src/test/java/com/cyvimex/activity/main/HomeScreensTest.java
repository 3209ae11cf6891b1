/*
 * Checks each edition's home activity after HomeSession.login: totals built from rows added with
 * AppDriver.record, and the screen every control starts. assertOpens clicks a view through
 * HomeSession.click, compares the started component with the expected class and asks the package
 * manager to resolve the Intent, so a screen missing from the manifest fails here too. The exit
 * test counts HostApplication.terminated around the dialog's two buttons, and the last test calls
 * ReportDao directly with this month's date range.
 */
package com.cyvimex.activity.main;

import static com.cyvimex.AppDriver.app;
import static com.cyvimex.activity.main.HomeSession.click;
import static com.cyvimex.activity.main.HomeSession.openCell;
import static com.cyvimex.AppDriver.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvimex.AppDriver;
import com.cyvimex.HostApplication;
import com.cyvimex.R;
import com.cyvimex.activity.account.AccountsActivity;
import com.cyvimex.activity.budget.BudgetActivity;
import com.cyvimex.activity.budget.DecoBudgetActivity;
import com.cyvimex.activity.club.WeiboActivity;
import com.cyvimex.activity.flow.DecoFlowActivity;
import com.cyvimex.activity.flow.FlowActivity;
import com.cyvimex.activity.other.BooksActivity;
import com.cyvimex.activity.other.LogOutActivity;
import com.cyvimex.activity.other.RecommendActivity;
import com.cyvimex.activity.other.SettingActivity;
import com.cyvimex.activity.other.SettingSyncActivity;
import com.cyvimex.activity.report.DecoReportActivity;
import com.cyvimex.activity.report.LadyReportsActivity;
import com.cyvimex.activity.report.ReportMainActivity;
import com.cyvimex.activity.tally.DecoTallyActivity;
import com.cyvimex.activity.tally.LadyTallyActivity;
import com.cyvimex.activity.tally.STallyActivity;
import com.cyvimex.activity.tally.TallyActivity;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.widget.ThemeDialog;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen of each edition: this month's figures from the database, and every button, grid cell
 * and arc-menu item opening its declared screen; Back asks to exit and Yes ends the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	/**
	 * Setting the day to 1 and stepping back one day gives the last day of the previous month,
	 * e.g. 15 March → 1 March → last day of February; the time of day is kept.
	 */
	private static Date lastMonth() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, 1);
		c.add(Calendar.DATE, -1);
		return c.getTime();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The click starts the target screen, and the manifest declares it. */
	private static Intent assertOpens(Activity a, int id, Class<?> target) throws Exception {
		return assertOpens(a, a.findViewById(id), target);
	}

	/**
	 * click answers the started Intent; resolveActivity gives null when no declared activity
	 * matches it, so assertNotNull fails for an undeclared screen.
	 */
	private static Intent assertOpens(Activity a, android.view.View v, Class<?> target) throws Exception {
		Intent intent = click(a, v);
		assertEquals(target.getName(), intent.getComponent().getClassName());
		assertNotNull(target.getSimpleName() + " declared", app().getPackageManager().resolveActivity(intent, 0));
		return intent;
	}

	/**
	 * The arc menu's items, in the order the tests index them.
	 */
	private static ViewGroup arcItems(Activity a) {
		return (ViewGroup) a.findViewById(R.id.item_layout);
	}

	@Test
	public void editionOneShowsThisMonthAndOpensEveryScreen() throws Exception {
		HomeSession.login(1, null, false);
		// Type "4" 35.5 and type "3" 100 are this month's; type "4" 7 is last month's and must not
		// appear in the figures below.
		record("4", 35.5, new Date());
		record("3", 100, new Date());
		record("4", 7, lastMonth());
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

		// The 100 of type "3" shows as month text and the 35.5 of type "4" as week text, both to
		// two decimals; last month's 7 is left out.
		assertEquals("100.00", text(a, R.id.main_month_text));
		assertEquals("35.50", text(a, R.id.main_week_text));
		assertEquals("demo", text(a, R.id.main_username));
		assertEquals("我的账本", text(a, R.id.main_book_text));
		assertEquals("0", text(a, R.id.main_msg_count));
		// six favourite business types and the "more" cell fit one page: one page dot
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.main_page_layout)).getChildCount());
		// openCell takes page and cell; the first cell opens the tally with biz_type_id 20.
		Intent tally = openCell(a, 0, 0);
		assertEquals(TallyActivity.class.getName(), tally.getComponent().getClassName());
		assertEquals(20, tally.getIntExtra("biz_type_id", 0));
		assertEquals(ShortcutActivity.class.getName(), openCell(a, 0, 6).getComponent().getClassName());

		assertOpens(a, R.id.main_book_layout, BooksActivity.class);
		assertOpens(a, R.id.main_username, LogOutActivity.class);
		assertOpens(a, R.id.main_msg_count, NewsActivity.class);
		assertOpens(a, R.id.main_flow_btn, FlowActivity.class);
		assertOpens(a, R.id.main_account_btn, AccountsActivity.class);
		assertOpens(a, R.id.main_report_btn, ReportMainActivity.class);
		assertOpens(a, R.id.main_weibo_btn, WeiboActivity.class);
		Class<?>[] arc = { SettingActivity.class, SettingSyncActivity.class, TickActivity.class,
				RecommendActivity.class, BudgetActivity.class };
		// Child i of the arc menu must open arc[i], so the array order matches the menu order.
		for (int i = 0; i < arc.length; i++) {
			assertOpens(a, arcItems(a).getChildAt(i), arc[i]);
		}
	}

	@Test
	public void editionTwoShowsThisMonthAndOpensEveryScreen() throws Exception {
		HomeSession.login(2, null, false);
		record("4", 35.5, new Date());
		record("3", 100, new Date());
		SMainActivity a = Robolectric.buildActivity(SMainActivity.class).setup().get();

		assertEquals("100.00", text(a, R.id.main_month_text));
		assertEquals("35.50", text(a, R.id.main_week_text));
		// Income opens the tally with biz_type_id 11 and expense with 20.
		assertEquals(11, assertOpens(a, R.id.main_income_text, STallyActivity.class).getIntExtra("biz_type_id", 0));
		assertEquals(20, assertOpens(a, R.id.main_expense_text, STallyActivity.class).getIntExtra("biz_type_id", 0));
		assertOpens(a, R.id.main_book_layout, BooksActivity.class);
		assertOpens(a, R.id.main_username, LogOutActivity.class);
		assertOpens(a, R.id.main_msg_count, NewsActivity.class);
		Class<?>[] arc = { SettingActivity.class, FlowActivity.class, ReportMainActivity.class };
		for (int i = 0; i < arc.length; i++) {
			assertOpens(a, arcItems(a).getChildAt(i), arc[i]);
		}
	}

	@Test
	public void editionThreeOpensEveryScreenAndTheForumInTheBrowser() throws Exception {
		HomeSession.login(3, null, false);
		DecoMainActivity a = Robolectric.buildActivity(DecoMainActivity.class).setup().get();

		// Nothing is recorded for this edition, so both figures show 0.00.
		assertEquals("0.00", text(a, R.id.main_total_budget_text));
		assertEquals("0.00", text(a, R.id.main_week_text));
		assertEquals(24, assertOpens(a, R.id.main_expense_text, DecoTallyActivity.class).getIntExtra("biz_type_id", 0));
		assertOpens(a, R.id.main_budget_text, DecoBudgetActivity.class);
		assertOpens(a, R.id.main_flow_btn, DecoFlowActivity.class);
		assertOpens(a, R.id.main_report_btn, DecoReportActivity.class);
		assertOpens(a, R.id.main_setting_btn, SettingActivity.class);
		assertOpens(a, R.id.main_book_layout, BooksActivity.class);
		assertOpens(a, R.id.main_username, LogOutActivity.class);
		assertOpens(a, R.id.main_msg_count, NewsActivity.class);
		// The forum image opens an external ACTION_VIEW address with no component, so assertOpens,
		// which reads the component, is not used.
		Intent forum = click(a, a.findViewById(R.id.main_liba_image));
		assertEquals(Intent.ACTION_VIEW, forum.getAction());
		assertEquals("bbs.liba.com", forum.getData().getHost());
	}

	@Test
	public void editionFiveListsCategorySpendingAndOpensEveryScreen() throws Exception {
		HomeSession.login(5, null, false);
		record("4", 35.5, new Date());
		LadyMainActivity a = Robolectric.buildActivity(LadyMainActivity.class).setup().get();

		assertEquals("0.00", text(a, R.id.main_total_budget));
		assertEquals("35.50", text(a, R.id.main_total_expense));
		Intent tally = openCell(a, 0, 0);
		assertEquals(LadyTallyActivity.class.getName(), tally.getComponent().getClassName());
		assertEquals(20, tally.getIntExtra("biz_type_id", 0));
		// Each category cell also passes its subject id as a string extra.
		assertNotNull(tally.getStringExtra("subjectId"));
		assertEquals(11, assertOpens(a, R.id.tally_income, LadyTallyActivity.class).getIntExtra("biz_type_id", 0));
		assertOpens(a, R.id.main_flow_btn, FlowActivity.class);
		assertOpens(a, R.id.main_report_btn, LadyReportsActivity.class);
		assertOpens(a, R.id.main_budget_btn, BudgetActivity.class);
		assertOpens(a, R.id.main_setting_btn, SettingActivity.class);
		assertOpens(a, R.id.main_account_btn, AccountsActivity.class);
		assertOpens(a, R.id.main_book_layout, BooksActivity.class);
		assertOpens(a, R.id.main_username, LogOutActivity.class);
		assertOpens(a, R.id.main_msg_count, NewsActivity.class);
		// seven categories a page: the arrows page through them
		a.findViewById(R.id.next_page_btn).performClick();
		AppDriver.waitForThreads();
		assertEquals(1, a.scrollLayout.getCurrentPage());
		assertTrue(a.findViewById(R.id.pre_page_btn).isEnabled());
	}

	@Test
	public void backAsksToExitAndYesEndsTheApp() throws Exception {
		HomeSession.login(1, null, false);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// terminated is a static counter, so it is compared with its value at the start rather
		// than with 0.
		int terminated = HostApplication.terminated;

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ThemeDialog dialog = (ThemeDialog) ShadowDialog.getLatestDialog();
		assertEquals("您现在确定要退出么?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// No closes the dialog and leaves the counter unchanged.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(terminated, HostApplication.terminated);

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Yes on a second Back raises the counter by exactly one.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(terminated + 1, HostApplication.terminated);
	}

	@Test
	public void monthTotalsCountThisMonthsExpenseAndIncomeApart() throws Exception {
		HomeSession.login(1, null, false);
		record("4", 20, new Date());
		record("4", 5, lastMonth());
		record("3", 70, new Date());
		// Sums come straight from ReportDao: this month's 20 expense and 70 income, last month's 5
		// excluded; Math.abs makes the checks hold whichever sign the sums carry.
		ReportDao dao = new ReportDao(app());
		String from = DateUtil.getFirstDayOfMonth();
		String to = DateUtil.getLastDayOfMonth();
		assertEquals(20.0, Math.abs(dao.sumExpense(from, to)), 0.001);
		assertEquals(70.0, Math.abs(dao.sumIncome(from, to)), 0.001);
		// an empty range gives 0, not null
		assertEquals(0.0, dao.sumIncome("2000-01-01", "2000-01-31"), 0.001);
	}
}
