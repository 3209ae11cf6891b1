/*
 * Shows the top-level renovation budget summary: one row per expense type group comparing that
 * group's budget with its spending, plus overall budget, spending and balance figures. Every time
 * the screen resumes, initSkin rebuilds the rows from BudgetDao queries and the
 * DictConstants.expenseTypes map. It then writes the totals into the header views and tells the
 * list adapter to redraw. The items list is created once, handed to the adapter in onCreate, and
 * afterwards only cleared and refilled, so the adapter always reads the current rows.
 */
package com.cyvimex.activity.budget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.dao.BudgetDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DecoBudgetActivity extends BaseActivity {

	private ListView listView;
	private DecoBudgetListAdapter adapter;
	private TextView titleView;

	private BudgetDao budgetDao;
	Context context2;

	/**
	 * Overall figures for the header; clearCache replaces them from their own queries and reads a
	 * null sum as 0.
	 */
	private Double totalAmount = new Double(0);
	private Double totalExpense = new Double(0);

	/**
	 * Row maps shown by the list, shared by reference with the adapter, so they must be cleared
	 * and refilled rather than reassigned.
	 */
	private List items = new ArrayList();

	/**
	 * Clamps a value to at least 1: 0 or -3 give 1, while 40 stays 40.
	 */
	int atLeastOne(int i){
        return i>0 ? i : 1;
    }
	
	// 更新数据
	private void initSkin() {

		// 清除缓存
		clearCache();

		// 更新全部数据
		updateTotals();
	}
	
	/**
	 * Starts one map per expense type group with its id and name, then matches it against that
	 * group's planned and spent amounts. Groups without a plan are marked NOT_SET. Planned groups
	 * get budgetAmount, expenseAmount and deltaAmount, the absolute gap. Planned groups are placed
	 * before unplanned ones, and each set keeps the loop order.
	 */
	private void clearCache() {
		items.clear();

		totalAmount = budgetDao.sumBudgetByType("1");
		totalExpense = budgetDao.sumBySubjectCode("4009");
		
		if (totalAmount == null) {
			totalAmount = (double) 0;
		}

		if (totalExpense == null) {
			totalExpense = (double) 0;
		}
		
		List budgetList = new ArrayList();
		// 预算列表
		Map budget = null;
		Map expenseTypeMap = DictConstants.expenseTypes;
		for (String typeId : (Set<String>) expenseTypeMap.keySet()) {
			budget = new HashMap();
			budget.put("cateGroupId", typeId);
			budget.put("cateGroupName", expenseTypeMap.get(typeId));
			budgetList.add(budget);
		}

		List reportList = new ArrayList();
		reportList.addAll(budgetDao.listCateGroupAmounts());

		// 预算数据
		List planList = budgetDao.listBudgetCateTotals();
		String sumAmount;
		Map reportMap = new HashMap();
		// Maps group id to the spent amount text from the "金额" column; a later row with the same
		// group id overwrites an earlier one.
		for (Map report : (List<Map>) reportList) {
			sumAmount = (String) report.get("金额");
			reportMap.put(report.get("cateGroupId"), sumAmount);
		}
		Map planMap = new HashMap();
		for (Map budgetPlan : (List<Map>) planList) {
			String planAmount = (String) budgetPlan.get("amount");
			planMap.put(budgetPlan.get("cateGroupId"), planAmount);
		}
		Logger.log("devlog", "D_BudgetActivity  reportMap:" + reportMap);

		Double sumBudget = (double) 0;
		Double sumExpense = (double) 0;
		List havaPlan = new ArrayList();
		List noPlan = new ArrayList();
		for (Map i : (List<Map>) budgetList) {
			String cateGroupId = (String) i.get("cateGroupId");

			String budgetAmount = (String) planMap.get(cateGroupId);// 预算
			// Null and empty plan text both mean no budget is set for the group.
			if (budgetAmount == null || "".equals(budgetAmount)) {
				// 不存在，未设置
				i.put("type", DecoBudgetStatus.NOT_SET);

			} else {
				// 预算
				Double budgetSum = Double.parseDouble(budgetAmount);
				sumBudget += budgetSum;

				String expenseAmount = (String) reportMap.get(cateGroupId);// 花费
				// A planned group with no spending row counts as 0.0 spent.
				if (expenseAmount == null || expenseAmount.trim().length() == 0) {
					expenseAmount = "0.0";
				}

				// 花费
				Double reportAmount = Double.parseDouble(expenseAmount);
				sumExpense += reportAmount;

				// 比较
				Double hz = reportAmount - budgetSum;
				String deltaAmount = String.valueOf(Math.abs(hz));
				if (hz > 0) {
					// 超支
					i.put("type", DecoBudgetStatus.ABOVE);
				} else {
					i.put("type", DecoBudgetStatus.BELOW);
				}

				i.put("budgetAmount", budgetAmount);
				i.put("expenseAmount", expenseAmount);
				i.put("deltaAmount", deltaAmount);
			}
			if ((DecoBudgetStatus)i.get("type") == DecoBudgetStatus.NOT_SET) {
				noPlan.add(i);
			} else {
				havaPlan.add(i);
			}
		}
		items.addAll(havaPlan);
		items.addAll(noPlan);
	}

	/**
	 * Spending is always drawn in red. When spending is at most the budget, the label reads 余额
	 * with the budget minus spending in green; otherwise it reads 超支 with the excess in red. For
	 * example, budget 1000.0 and spending 1200.0 show 超支 200.0. This must run after clearCache,
	 * since it ends by redrawing the list.
	 */
	private void updateTotals() {

		TextView totalAmountTotal = (TextView) findViewById(R.id.budget_list_total_amount_total);
		TextView totalExpenseTotal = (TextView) findViewById(R.id.budget_list_total_expense_total);
		TextView totalBalanceTotal = (TextView) findViewById(R.id.budget_list_total_balance_total);
		TextView labelTotal = (TextView) findViewById(R.id.budget_list_total_balance_label);

		totalAmountTotal.setText(formatAmount(String.valueOf(this.totalAmount)));
		totalExpenseTotal.setText(formatAmount(String.valueOf(this.totalExpense)));
		totalExpenseTotal.setTextColor(Color.RED);
		if (this.totalExpense <= this.totalAmount) {
			labelTotal.setText("余额:");
			totalBalanceTotal.setText(formatAmount(String.valueOf(this.totalAmount - this.totalExpense)));
			totalBalanceTotal.setTextColor(getResources().getColor(R.color.text_color_green));
		} else {
			labelTotal.setText("超支:");
			totalBalanceTotal.setText(formatAmount(String.valueOf(this.totalExpense - this.totalAmount)));
			totalBalanceTotal.setTextColor(Color.RED);
		}

		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Formats an amount with the symbol of the current book's currency, found in AppCache's
	 * currency map by the book's currency id.
	 */
	public String formatAmount(String amount) {

		AppCache cache = AppCache.getInstance(this);
		Book book = cache.getBook2();
		Currency currency = (Currency) cache.getCurrencyMap().get(book.getCurrencyId());

		return FormatUtil.formatWithSymbol(amount, currency.getSymbol());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		budgetDao = new BudgetDao(this);
		context2 = this;
		// The layout must be set before the findViewById lookups below.
		setContentView(R.layout.d_budget);

		listView = (ListView) findViewById(android.R.id.list);
		adapter = new DecoBudgetListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DecoBudgetClickListener(this));
		
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("装修预算");
	}

	@Override
	protected void onResume() {
		// Rows and totals are reread from the database every time the activity comes back to the
		// foreground.
		initSkin();
		super.onResume();
	}
}
