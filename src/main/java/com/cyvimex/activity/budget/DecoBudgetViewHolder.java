/*
 * Holds the widgets of one decoration budget row and the map behind it. DecoBudgetListAdapter
 * fills it, and DecoBudgetClickListener reads it back through the row's tag.
 */
package com.cyvimex.activity.budget;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

/**
 * 
 * holder class for DecoBudgetListAdapter
 *
 */
public class DecoBudgetViewHolder {
    TextView nameText;
    TextView totalAmountText;
    ProgressBar progressBar;
    TextView labelText;
    TextView realAmountText;
    TextView switchHintText;
    LinearLayout detailLayout;
    /**
     * The row's source map, from which DecoBudgetClickListener reads "cateGroupId".
     */
    Map data;
	
	/**
	 * Adapter that created this holder.
	 */
	final DecoBudgetListAdapter adapter;
	
	public DecoBudgetViewHolder (DecoBudgetListAdapter adapter) {
		this.adapter = adapter;
	}

}
