/*
 * Holds one renovation budget row's widgets, the adapter that built it and the row's data map, set
 * as the row view's tag so click handlers can reach the map.
 */
package com.cyvimex.activity.budget;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

public class DecoItemHolder {

	public DecoItemHolder(DecoBudgetItemAdapter adapter) {
		this.adapter = adapter;
	}

	final DecoBudgetItemAdapter adapter;
	TextView nameText;
	TextView amountText;
	ProgressBar progressBar;
	TextView labelText;
	TextView actualText;
	TextView hintText;
	LinearLayout detailLayout;
	Map item;
}
