/*
 * Stand-in replacement of the app maker's server: budgets. Not the maker's code.
 */
package com.cyvimex.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Budget;

/**
 * addBudgets stores the budgets sent (new ones, or changed ones under the server id in dataId) and answers
 * &lt;budgetIds&gt;: key&lt;the app's budgetId&gt; mapped to "&lt;server id&gt;-&lt;ver&gt;". qryBudgets answers the
 * book's budgets with their server ids in budgetId.
 */
class BudgetActions implements ApiAction {

	public Reply act(String name, ApiCall call) {
		BookData b = call.book;
		if ("qryBudgets".equals(name)) {
			return Reply.ok(Xml.list(b.budgets.values(), "budgets", "budget", Budget.class));
		}
		Map<String, Class> types = new HashMap<String, Class>();
		types.put("budgets", List.class);
		types.put("budget", Budget.class);
		List sent = (List) JsonUtils.fromXml(call.param("budgets"), types);
		Map<String, String> ids = new LinkedHashMap<String, String>();
		for (Object o : sent) {
			Budget budget = (Budget) o;
			Integer localId = budget.getBudgetId();
			Budget old = budget.getDataId() == null ? null : b.budgets.get(budget.getDataId());
			budget.setBudgetId(old == null ? call.store.nextId() : old.getBudgetId());
			budget.setVer(old == null ? 0 : old.getVer() + 1);
			budget.setDataId(null);
			budget.setTenantId(call.tenantId());
			budget.setBookId(b.book.getBookId());
			budget.setUpdated("0");
			b.budgets.put(budget.getBudgetId(), budget);
			ids.put("key" + localId, budget.getBudgetId() + "-" + budget.getVer());
		}
		return Reply.ok(JsonUtils.toXml(ids, "budgetIds"));
	}
}
