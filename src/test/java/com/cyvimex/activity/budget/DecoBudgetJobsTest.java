/*
 * Checks the decoration budget screens of edition 3 end to end. Categories and expenses are
 * written straight through the DAOs by the two static helpers, then the home screen's budget entry
 * opens the group list, a group opens its categories, and budgets set there are read back both
 * from the screen and from BudgetDao. The same Activity `main` serves as the context for every DAO
 * call, so all data lands in the one demo book.
 */
package com.cyvimex.activity.budget;

import static com.cyvimex.activity.budget.BudgetJobsTest.longPress;
import static com.cyvimex.activity.budget.BudgetJobsTest.row;
import static com.cyvimex.activity.budget.BudgetJobsTest.setBudget;
import static com.cyvimex.activity.budget.BudgetJobsTest.tap;
import static com.cyvimex.activity.budget.BudgetJobsTest.text;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.dao.BudgetDao;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Budget;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.DecoTran;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Voucher;

/** The decoration budget (edition 3): totals by expense group, a budget per decoration category. */
@RunWith(RobolectricTestRunner.class)
public class DecoBudgetJobsTest {

	/**
	 * Creates and stores a decoration category in the current book and tenant from AppCache,
	 * keeping the id that the insert returns so later expenses and budget rows can point at it.
	 */
	static DecoCate cate(Activity a, String group, String name) {
		DecoCate c = new DecoCate();
		c.setBookId(AppCache.getInstance(a).getBook2().getBookId());
		c.setTenantId(AppCache.getInstance(a).getTenantId3());
		c.setCateGroup(group);
		c.setCateName(name);
		c.setDeleted("0");
		c.setCreateTime(new Date());
		c.setDecoCateId(new VoucherDao2(a).insert(c));
		return c;
	}

	/** A decoration expense from the default account, saved as the deco tally screen saves it. */
	static void spend(Activity a, DecoCate cate, double amount) {
		// Builds a two-entry voucher of equal amounts, one from the default account and one to the
		// default subject, and a DecoTran tying the amount to the category, then stores them in a
		// single createVoucherWithTran call.
		VoucherDao2 dao = new VoucherDao2(a);
		List tags = new ArrayList();
		tags.add(dao.findSystemTag());
		Voucher v = new Voucher();
		v.setActivity("装修支出");
		v.setDeleted("0");
		v.setBizType("24");
		v.setActionType("2");
		v.setTradeTime(new Date());
		Entry fromAccount = new Entry();
		fromAccount.setInputAmount(amount);
		fromAccount.setEntryType("0");
		fromAccount.setDrcr("1");
		fromAccount.setSubjectId(dao.findDefaultAccount().getSubjectId());
		Entry toSubject = new Entry();
		toSubject.setInputAmount(amount);
		toSubject.setEntryType("0");
		toSubject.setSubjectId(dao.findDefaultSubjectCode().getSubjectId());
		DecoTran tran = new DecoTran();
		tran.setBookId(AppCache.getInstance(a).getBook2().getBookId());
		tran.setTenantId(AppCache.getInstance(a).getTenantId3());
		tran.setAmount(amount);
		tran.setDecoCateId(cate.getDecoCateId());
		// The tag list holds only the system tag, so index 0 is always that tag.
		tran.setTagId(((com.cyvimex.domain.Tag) tags.get(0)).getTagId());
		tran.setTradeTime(new Date());
		tran.setDeleted("0");
		tran.setUpdated("0");
		tran.setVer(0);
		dao.createVoucherWithTran(dao.toVoucherTags(tags), v, tran, fromAccount, toSubject);
	}

	@Test
	public void groupTotalsAndABudgetPerDecorationCategory() {
		// Opens the demo home of edition 3; every screen after this is reached from it through
		// AppDriver.next.
		Activity main = AppDriver.demoHome(3);
		DecoCate plumber = cate(main, "1", "水电工");
		cate(main, "1", "木工");
		DecoCate tiles = cate(main, "2", "瓷砖");
		spend(main, plumber, 300);
		spend(main, tiles, 200);

		main.findViewById(R.id.main_budget_text).performClick();
		Activity groups = AppDriver.next(main);
		// The total is 300 + 200 spent across both groups; with no budget set yet, the balance
		// label reads as an overspend.
		assertEquals("500.00", text(groups.getWindow().getDecorView(), R.id.budget_list_total_expense_total));
		assertEquals("超支:", text(groups.getWindow().getDecorView(), R.id.budget_list_total_balance_label));
		assertEquals("人工费|点击设置预算", row(groups, "人工费"));

		tap(groups, "人工费");
		Activity items = AppDriver.next(groups);
		setBudget(items, "水电工", "250");
		setBudget(items, "木工", "100");
		// 300 spent against a budget of 250 leaves 50 over; the carpenter category has no
		// spending, so its whole 100 is the balance.
		assertEquals("水电工|250.00|超支:|50.00", row(items, "水电工"));
		assertEquals("木工|100.00|余额:|100.00", row(items, "木工"));
		// The second item of the long-press menu on the carpenter row; afterwards the budget total
		// is 250 rather than 350, and only one budget row is stored for group "1".
		longPress(items, "木工", 1);
		assertEquals("250.00", text(items.getWindow().getDecorView(), R.id.budget_list_total_amount_total));
		List stored = new BudgetDao(main).listBudgetAmountsByCate("1");
		assertEquals(1, stored.size());
		Budget budget = (Budget) new BudgetDao(main).findById(
				Integer.valueOf((String) ((java.util.Map) stored.get(0)).get("budgetId")), Budget.class);
		// The stored row is found by its budgetId, which the listing returns as a String inside a
		// Map.
		assertEquals("1", budget.getBudgetType());
		assertEquals("装修", budget.getBudgetName());

		// the groups screen opened again: the group's budget against its spending
		main.findViewById(R.id.main_budget_text).performClick();
		Activity again = AppDriver.next(main);
		// The group row adds up its categories: 250 budgeted against 300 spent, so 50 over. The
		// balance total of 250.00 is the 500 spent minus the 250 budgeted.
		assertEquals("人工费|250.00|超支:|50.00", row(again, "人工费"));
		assertEquals("250.00", text(again.getWindow().getDecorView(), R.id.budget_list_total_amount_total));
		assertEquals("250.00", text(again.getWindow().getDecorView(), R.id.budget_list_total_balance_total));
	}
}
