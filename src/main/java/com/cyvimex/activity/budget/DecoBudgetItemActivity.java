/*
 * Shows the second-level renovation budget for one category group, named by the "cateGroup" intent
 * extra. Each row compares one renovation category's budget with its spending, and header totals
 * cover the whole group. initSkin refills the items list shared with the adapter and then updates
 * the header. The context menu's edit entry opens showEditDialog, whose confirm handler saves and
 * refreshes, or routes invalid input through showErrorDialog. The clear entry deletes a row's
 * budget through saveBudget.
 */
package com.cyvimex.activity.budget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.dao.BudgetDao;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Budget;
import com.cyvimex.domain.Currency;
import com.cyvimex.widget.DialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecoBudgetItemActivity extends BaseActivity {

	private ListView listView;
	private DecoBudgetItemAdapter adapter;
	private TextView titleView;

	private BudgetDao budgetDao;
	private SettingDao decoDao;

	/**
	 * Category group being shown; onCreate replaces the default "1" with the intent extra, which
	 * is null when the extra is absent.
	 */
	private String cateGroup = "1";

	/**
	 * Group totals for the header; clearCache reloads them and reads a null sum as 0.
	 */
	private Double totalPlan = new Double(0);
	private Double totalReport = new Double(0);

	/**
	 * Row maps shared by reference with the adapter, so only clear and refill this list.
	 */
	private List items = new ArrayList();
	/**
	 * Clamps to at least 1, so 0 becomes 1 and 30 stays 30; the adapter passes its progress values
	 * through it.
	 */
	int atLeastOne(int i){
        return i>0 ? i : 1;
    }
	// 更新数据
	final void initSkin() {

		// 清除缓存
		clearCache();

		// 更新全部数据
		updateTotals();
	}

	// 添加或修改
	final void saveBudget(Integer budgetId, Integer decoCateId, Double amount) {

		Logger.log("devlog", "D_BudgetItemActivity setBudget budgetId=" + budgetId);
		// The action follows from the two nullable arguments. No budgetId with an amount inserts a
		// new budget. An existing budgetId with a null amount deletes it, and with an amount
		// updates only the amount. No budgetId and no amount does nothing.
		if (budgetId == null) {
			// 插入
			if (amount != null) {
				Budget budget = new Budget();
				budget.setAmount(amount);
				budget.setBookId(AppCache.getInstance(context).getBook2().getBookId());
				budget.setBudgetId(null);
				// The budget name comes from the setting tag of type "2", falling back to "装修"
				// when that is null or empty.
				String decoBudgetName = decoDao.getTagNameByType("2");
				if (decoBudgetName == null || "".equals(decoBudgetName)) {
					decoBudgetName = "装修";
				}
				budget.setBudgetName(decoBudgetName);
				// New rows get type "1", version 0 and "0" for the updated and deleted flags, with
				// the renovation category id as subject.
				budget.setBudgetType("1");
				budget.setDataId(null);
				budget.setSubjectId(decoCateId);
				budget.setTenantId(AppCache.getInstance(context).getTenantId3());
				budget.setVer(0);
				budget.setUpdated("0");
				budget.setDeleted("0");
				budgetDao.insert(budget);
			}
		} else {

			if (amount == null) {
				// 删除
				budgetDao.deleteBudget(budgetId);
			} else {
				// 更新
				budgetDao.updateBudgetAmount(budgetId, amount);
			}
		}
	}

	// 编辑对话框
	final void showEditDialog(Integer budgetId, Integer decoCateId, String decoCateName, String oldAmount) {
		// Confirm goes to DecoAmountConfirmListener, which receives this layout so it can read the
		// typed value, plus the ids to save it under; cancel only closes the dialog.
		DialogBuilder builder = new DialogBuilder(context);
		View layout = LayoutInflater.from(this).inflate(R.layout.value, null);
		TextView lable = (TextView) layout.findViewById(R.id.tv_value_name);
		lable.setText("预算金额:");
		EditText et = (EditText) layout.findViewById(R.id.et_value_value);
		if (oldAmount != null && oldAmount.length() != 0) {
			// Thousands separators are stripped so the field holds plain number text, for example
			// "1,234.50" becomes "1234.50".
			et.setText(oldAmount.replace(",", ""));
		}
		et.setSingleLine();
		et.setKeyListener(new DecimalTwoDigitsKeyListener());
		// setFilters replaces any existing filters, so the 15-character limit and the
		// DecimalTwoDigitsKeyListener filter are the only ones left on the field.
		InputFilter[] filters = { new InputFilter.LengthFilter(15), new DecimalTwoDigitsKeyListener() };
		et.setFilters(filters);
		builder.setCustomView(layout);

		// The title gets " - " and the category name only when a name is given.
		builder.setTitle("编辑预算" + (decoCateName != null ? " - " + decoCateName : "")).setStyle(1)
				.setNegativeButton("取消", new DecoDismissListener(this)).setPositiveButton("确定", new DecoAmountConfirmListener(this, layout, budgetId, decoCateId, decoCateName));
		builder.create().show();
	}

	/**
	 * Rebuilds rows from the group's category list, keyed by decoCateId, against that group's
	 * spending amounts and budget rows. The whole budget row is kept per category so its budgetId
	 * can be copied into the row map for the edit and clear entries. Rows without a budget are
	 * marked NOT_SET and carry no budgetId, so editing one inserts a new budget. Budgeted rows
	 * come first.
	 */
	private void clearCache() {
		items.clear();

		totalPlan = budgetDao.sumBudgetByCateGroup(cateGroup);
		totalReport = budgetDao.sumCateGroupAmount(cateGroup);
		if (totalPlan == null) {
			totalPlan = (double) 0;
		}

		if (totalReport == null) {
			totalReport = (double) 0;
		}

		// 装修类别列表
		List cateList = budgetDao.listDecoCatesByGroup(cateGroup);

		List reportList = budgetDao.listDecoCateAmounts(cateGroup);

		// 预算数据
		List planList = budgetDao.listBudgetAmountsByCate(cateGroup);

		String sumAmount;
		Map reportMap = new HashMap();
		for (Map report : (List<Map>) reportList) {
			sumAmount = (String) report.get("金额");
			reportMap.put(report.get("decoCateId"), sumAmount);
		}
		Map planMap = new HashMap();
		for (Map budgetPlan : (List<Map>) planList) {
			planMap.put(budgetPlan.get("decoCateId"), budgetPlan);
		}

		Logger.log("devlog", "D_BudgetItemActivity  reportMap:" + reportMap);
		Logger.log("devlog", "D_BudgetItemActivity  budgetMap:" + planMap);

		Double sumBudget = (double) 0;
		Double sumExpense = (double) 0;
		List havaPlan = new ArrayList();
		List noPlan = new ArrayList();
		for (Map i : (List<Map>) cateList) {
			String decoCateId = (String) i.get("decoCateId");

			Map planMap2 = (Map) planMap.get(decoCateId);
			if (planMap2 == null) {
				// 不存在，未设置
				i.put("type", BudgetSummaryStatus.NOT_SET);

			} else {
				String planAmount = (String) planMap2.get("amount");// 预算

				// 预算
				Double budgetSum = Double.parseDouble(planAmount);
				sumBudget += budgetSum;

				String expenseAmount = (String) reportMap.get(decoCateId);// 花费
				if (expenseAmount == null || expenseAmount.trim().length() == 0) {
					// A budgeted category with no spending row counts as 0.0 spent.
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
					i.put("type", BudgetSummaryStatus.ABOVE);
				} else {
					i.put("type", BudgetSummaryStatus.BELOW);
				}

				i.put("budgetId", planMap2.get("budgetId"));
				i.put("budgetAmount", planAmount);
				i.put("expenseAmount", expenseAmount);
				i.put("deltaAmount", deltaAmount);
			}
			if ((BudgetSummaryStatus)i.get("type") == BudgetSummaryStatus.NOT_SET) {
				noPlan.add(i);
			} else {
				havaPlan.add(i);
			}
		}

		items.addAll(havaPlan);
		items.addAll(noPlan);
	}

	// 设置预算失败
	final void showErrorDialog(Integer budgetId, Integer decoCateId, String decoCateName, String oldAmount) {
		// States the range enforced in DecoAmountConfirmListener, where 9.99999999999E11 is
		// 999999999999, twelve integer digits. The confirm button passes the rejected text and ids
		// to DecoBudgetItemConfirmListener.
		DialogBuilder builder = new DialogBuilder(context);
		builder.setMessage("预算金额必须大于0且整数部分不能超过12位");

		builder.setTitle("编辑预算" + (decoCateName != null ? " - " + decoCateName : "")).setStyle(1)
				.setPositiveButton("确定", new DecoBudgetItemConfirmListener(this, budgetId, decoCateId, decoCateName, oldAmount));
		builder.create().show();
	}

	// 更新全部明细数据
	private void updateTotals() {

		// Applies the same header rules to the group totals: at or under budget shows 余额 with the
		// remainder in green, and over budget shows 超支 with the excess in red. For example, plan
		// 500.0 and spending 650.0 show 超支 150.0.
		TextView totalAmountTotal = (TextView) findViewById(R.id.budget_list_total_amount_total);
		TextView totalExpenseTotal = (TextView) findViewById(R.id.budget_list_total_expense_total);
		TextView totalBalanceTotal = (TextView) findViewById(R.id.budget_list_total_balance_total);
		TextView labelTotal = (TextView) findViewById(R.id.budget_list_total_balance_label);

		totalAmountTotal.setText(formatAmount(String.valueOf(this.totalPlan)));
		totalExpenseTotal.setText(formatAmount(String.valueOf(this.totalReport)));
		totalExpenseTotal.setTextColor(Color.RED);
		if (this.totalReport <= this.totalPlan) {
			labelTotal.setText("余额:");
			totalBalanceTotal.setText(formatAmount(String.valueOf(this.totalPlan - this.totalReport)));
			totalBalanceTotal.setTextColor(getResources().getColor(R.color.text_color_green));
		} else {
			labelTotal.setText("超支:");
			totalBalanceTotal.setText(formatAmount(String.valueOf(this.totalReport - this.totalPlan)));
			totalBalanceTotal.setTextColor(Color.RED);
		}

		// Redraws the list from the refilled items, so clearCache must already have run.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Prefixes the current book's currency symbol; the adapter calls this for every amount it
	 * shows.
	 */
	public String formatAmount(String amount) {

		AppCache cache = AppCache.getInstance(this);
		Book book = cache.getBook2();
		Currency currency = (Currency) cache.getCurrencyMap().get(book.getCurrencyId());

		return FormatUtil.formatWithSymbol(amount, currency.getSymbol());
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids 0 and 1 are the edit and clear entries added in onCreateContextMenu;
		// info.position indexes the same items list the adapter draws.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		if (item.getItemId() == 0) {
			// 修改
			Map itemMap = (Map) items.get(info.position);
			// Ids stored as strings in the row map become Integers, or null when absent. The
			// amount is reformatted without a symbol, or left empty for rows without a budget.
			showEditDialog(itemMap.get("budgetId") == null ? null : new Integer((String) itemMap.get("budgetId")), itemMap.get("decoCateId") == null ? null : new Integer((String) itemMap.get("decoCateId")), (String) itemMap.get("cateName"), itemMap.get("budgetAmount") == null ? "" : FormatUtil.formatWithSymbol((String) itemMap.get("budgetAmount"),null));
		} else if (item.getItemId() == 1) {
			// 清空预算
			Map itemMap = (Map) items.get(info.position);
			// Clearing passes a null amount, so a row with a budgetId has its budget deleted and a
			// row without one is left as is; the list is then rebuilt.
			saveBudget(itemMap.get("budgetId") == null ? null : new Integer((String) itemMap.get("budgetId")), null, null);
			initSkin();
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById lookups below.
		setContentView(R.layout.d_budget_item);

		budgetDao = new BudgetDao(this);
		decoDao = new SettingDao(this);

		this.cateGroup = getIntent().getStringExtra("cateGroup");

		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("装修二级预算");
		
		listView = (ListView) findViewById(android.R.id.list);
		adapter = new DecoBudgetItemAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DecoBudgetItemClickListener(this));
		// Registers this activity's onCreateContextMenu for long presses on the rows.
		listView.setOnCreateContextMenuListener(this);

		// Loads rows and totals once at creation; later refreshes come from the save and clear
		// paths.
		initSkin();

	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Map itemMap = (Map) items.get(info.position);
		// Only rows with a non-empty decoCateId get the edit and clear entries; any other row adds
		// none and only logs.
		if (itemMap.get("decoCateId") != null && !"".equals(itemMap.get("decoCateId"))) {
			// 明细
			menu.add(0, 0, 0, "编辑");
			menu.add(0, 1, 1, "清空");
		} else {
			// 标题
			Logger.log("devlog", "D_BudgetItemActivity onCreateContextMenu this is title");
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}
}
