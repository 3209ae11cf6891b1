/*
 * Tests the monthly budget per expense category, in editions 1 and 5, with local data only.
 * Helpers record expenses through VoucherSaver, read a category's row through the adapter, tap or
 * long-press a row, and set an amount through the budget dialog. The main test checks rows, totals
 * and the budgets stored for the current yyyyMM, refuses a zero amount, clears one budget, then
 * steps a month forward and back.
 */
package com.cyvimex.activity.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.tally.VoucherSaver;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.dao.BudgetDao;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Subject;

/** The monthly budget per expense category (editions 1 and 5): local only. */
@RunWith(RobolectricTestRunner.class)
public class BudgetJobsTest {

	/** An expense on the category, from the default account, as the tally screen saves it. */
	static void spend(Activity a, Subject category, double amount, Date when) {
		VoucherDao2 dao = new VoucherDao2(a);
		// Saves an expense with biz type 20, the default account and the default payee, the way
		// the tally screen would.
		new VoucherSaver(a, dao).saveOneExpense(dao.findBizType(20), amount, dao.findDefaultAccount(), category, when,
				dao.findDefaultPayee(), null, null, null);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The row of that category as shown: "name|budget|label|amount", "name|hint" when it has none. */
	static String row(Activity budget, String name) {
		ListView lv = (ListView) budget.findViewById(android.R.id.list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (name.equals(text(v, R.id.budget_list_name_text))) {
				// A visible detail layout means the category has a budget, shown as budget, label
				// and amount. Otherwise only the hint is returned.
				return v.findViewById(R.id.budget_list_detail_layout).getVisibility() == View.VISIBLE
						? name + "|" + text(v, R.id.budget_list_total_amount) + "|" + text(v, R.id.budget_list_lable) + "|"
								+ text(v, R.id.budget_list_real_amount)
						: name + "|" + text(v, R.id.budget_list_switch_hint);
			}
		}
		return null;
	}

	static int position(Activity budget, String name) {
		ListView lv = (ListView) budget.findViewById(android.R.id.list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (name.equals(text(lv.getAdapter().getView(i, null, lv), R.id.budget_list_name_text))) {
				return i;
			}
		}
		// -1 when no row has that name. tap and longPress would then fail on the bad position.
		return -1;
	}

	/** Taps the row of that name. */
	static void tap(Activity budget, String name) {
		ListView lv = (ListView) budget.findViewById(android.R.id.list);
		int pos = position(budget, name);
		// The position is passed as both the position and the row id.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	/** Taps the category's row, types the amount in the dialog and confirms. */
	static void setBudget(Activity budget, String name, String amount) {
		tap(budget, name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_value_value)).setText(amount);
		dialog.findViewById(R.id.positiveButton).performClick();
		AppDriver.waitForThreads();
	}

	/** Long-presses the category's row and picks 编辑 (0) or 清空 (1). */
	static void longPress(Activity budget, String name, int item) {
		ListView lv = (ListView) budget.findViewById(android.R.id.list);
		int pos = position(budget, name);
		lv.setSelection(pos);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		// Unlike the account list's longPress, this one does not check what performLongClick
		// returns.
		lv.getChildAt(pos - lv.getFirstVisiblePosition()).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		AppDriver.waitForThreads();
	}

	static View arcItem(View v, int id) {
		// Only a leaf view matches, so a ViewGroup with the same id is passed over. The first
		// match in depth-first order is returned, or null when none is found.
		if (v.getId() == id && !(v instanceof ViewGroup)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = arcItem(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void setClearAndSwitchMonthsOfACategoryBudget() {
		Activity main = AppDriver.demoHome(1);
		arcItem(main.findViewById(R.id.arc_menu), 4).performClick();
		BudgetActivity budget = (BudgetActivity) AppDriver.next(main);
		VoucherDao2 dao = new VoucherDao2(main);
		// The first two expense categories serve as food and clothes. Their real names are read
		// from the subjects.
		List categories = dao.listSubjects("4", 0, 0);
		Subject food = (Subject) categories.get(0);
		Subject clothes = (Subject) categories.get(1);
		spend(main, food, 30, new Date());
		spend(main, clothes, 80, new Date());
		// The label is the year, 年, the two-digit month and 月.
		String month = DateUtil.formatNow("yyyy") + "年" + DateUtil.formatNow("MM") + "月";
		assertEquals(month, text(budget.getWindow().getDecorView(), R.id.budget_text_date));
		assertEquals("未设置", text(budget.getWindow().getDecorView(), R.id.budget_list_lable_total));

		setBudget(budget, food.getSubjectName(), "120");
		setBudget(budget, clothes.getSubjectName(), "50");
		// 120 minus the 30 spent leaves 90.00 as 余额. 50 minus 80 is 30.00 over budget, shown as
		// 超支.
		assertEquals(food.getSubjectName() + "|120.00|余额:|90.00", row(budget, food.getSubjectName()));
		assertEquals(clothes.getSubjectName() + "|50.00|超支:|30.00", row(budget, clothes.getSubjectName()));
		// The budgets total 120 plus 50, which is 170. The 60.00 below is 170 minus the 110 spent
		// in all.
		assertEquals("总预算:170.00", text(budget.getWindow().getDecorView(), R.id.budget_list_total_amount_total));
		assertEquals("60.00", text(budget.getWindow().getDecorView(), R.id.budget_list_real_amount_total));
		List stored = new BudgetDao(main).listBudgetsByName(DateUtil.formatNow("yyyyMM"));
		// Budgets are stored under the month's yyyyMM key, one per category set.
		assertEquals(2, stored.size());

		// a zero amount is refused, with the code's message
		setBudget(budget, food.getSubjectName(), "0");
		// The refusal shows in the message view of the newest dialog.
		assertEquals("预算金额必须大于0且整数部分不能超过12位",
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));

		// 清空 removes the budget
		longPress(budget, clothes.getSubjectName(), 1);
		// 清空 deletes the stored budget, and the row falls back to the hint.
		assertEquals(1, new BudgetDao(main).listBudgetsByName(DateUtil.formatNow("yyyyMM")).size());
		assertEquals(clothes.getSubjectName() + "|点击设置预算", row(budget, clothes.getSubjectName()));

		// next month has no budget; back again shows this month's
		budget.findViewById(R.id.budget_img_next).performClick();
		Calendar next = Calendar.getInstance();
		// The day is set to 1 first, so adding a month lands in the next calendar month whatever
		// today's day is.
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		assertEquals(DateUtil.formatDate(next.getTime(), "yyyy") + "年" + DateUtil.formatDate(next.getTime(), "MM") + "月",
				text(budget.getWindow().getDecorView(), R.id.budget_text_date));
		// The next month has no budget for food. Going back shows this month's stored value again.
		assertEquals(food.getSubjectName() + "|点击设置预算", row(budget, food.getSubjectName()));
		budget.findViewById(R.id.budget_img_pre).performClick();
		assertEquals(food.getSubjectName() + "|120.00|余额:|90.00", row(budget, food.getSubjectName()));
	}

	@Test
	public void ladyHomeOpensTheBudget() {
		Activity main = AppDriver.demoHome(5);
		// The edition 5 home screen has its own budget button.
		main.findViewById(R.id.main_budget_btn).performClick();
		assertEquals(BudgetActivity.class, AppDriver.next(main).getClass());
	}
}
