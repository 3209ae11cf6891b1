/*
 * Holds the widgets of one budget list row, the adapter that built it and the row's data map, so a
 * click handler holding only the view's tag can reach that map.
 */
package com.cyvimex.activity.budget;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

public class BudgetItemHolder {

	public BudgetItemHolder(BudgetListAdapter adapter) {
		this.adapter = adapter;
	}

	final BudgetListAdapter adapter;
	TextView nameText;
	TextView amountText;
	ProgressBar progressBar;
	TextView labelText;
	TextView actualText;
	TextView hintText;
	LinearLayout detailLayout;
	Map item;
}
