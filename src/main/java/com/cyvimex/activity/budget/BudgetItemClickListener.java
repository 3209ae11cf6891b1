/*
 * Opens the edit dialog for a clicked budget row, taking the row's data map from the
 * BudgetItemHolder set as the view's tag. String ids become Integers, or null when absent, and the
 * budget amount is formatted without a currency symbol, or left empty when absent.
 */
package com.cyvimex.activity.budget;

import android.view.View;
import android.widget.AdapterView;

import com.cyvimex.common.util.FormatUtil;

import java.util.Map;

class BudgetItemClickListener implements AdapterView.OnItemClickListener {

	final BudgetActivity activity;

	BudgetItemClickListener(BudgetActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		BudgetItemHolder holder = (BudgetItemHolder) view.getTag();
		Map item1 = holder.item;
		// For example, a map with budgetId "7" and no subjectId yields 7 and null; a present id
		// must be integer text, or the Integer constructor throws.
		Integer budgetId = item1.get("budgetId") == null ? null : new Integer((String) item1.get("budgetId"));
		Integer subjectId = item1.get("subjectId") == null ? null : new Integer((String) item1.get("subjectId"));
		String subjectName = (String) item1.get("subjectName");
		String budgetAmount = item1.get("budgetAmount") == null ? "" : FormatUtil.formatWithSymbol((String) item1.get("budgetAmount"),null);
		activity.showEditDialog(budgetId, subjectId, subjectName, budgetAmount);

	}
}
