/*
 * Draws the renovation category budget rows from the activity's shared items list. Each row map's
 * "type" status picks between a budget-with-progress layout and a not-set hint. Every getView
 * inflates a fresh row and stores its widgets and map in a DecoItemHolder set as the view's tag.
 * Amounts are formatted through the activity's formatAmount, and positions double as item ids.
 */
package com.cyvimex.activity.budget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvimex.R;

import java.util.List;
import java.util.Map;

class DecoBudgetItemAdapter extends BaseAdapter {

	final DecoBudgetItemActivity activity;
	private LayoutInflater inflater = null;
	private List items;

	public DecoBudgetItemAdapter(DecoBudgetItemActivity a, List items) {
		super();
		activity = a;

		// Keeps the caller's list itself, so rows the activity refills appear after
		// notifyDataSetChanged.
		this.items = items;

		this.inflater = LayoutInflater.from(a);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {

		Map item = (Map) items.get(index);

		DecoItemHolder itemHolder = new DecoItemHolder(this);

		// The recycled view passed in is ignored, and each call inflates a new row.
		view = inflater.inflate(R.layout.budget_list_item, null);
		itemHolder.nameText = (TextView) view.findViewById(R.id.budget_list_name_text);
		itemHolder.amountText = (TextView) view.findViewById(R.id.budget_list_total_amount);
		itemHolder.progressBar = (ProgressBar) view.findViewById(R.id.budget_list_progress);
		itemHolder.labelText = (TextView) view.findViewById(R.id.budget_list_lable);
		itemHolder.actualText = (TextView) view.findViewById(R.id.budget_list_real_amount);
		itemHolder.hintText = (TextView) view.findViewById(R.id.budget_list_switch_hint);
		itemHolder.detailLayout = (LinearLayout) view.findViewById(R.id.budget_list_detail_layout);

		itemHolder.item = item;
		// The tag lets code holding only the row view reach its holder and row map.
		view.setTag(itemHolder);

		BudgetSummaryStatus status = (BudgetSummaryStatus) item.get("type");
		itemHolder.nameText.setText((String) item.get("cateName"));
		if (status == BudgetSummaryStatus.BELOW) {
			itemHolder.detailLayout.setVisibility(View.VISIBLE);
			itemHolder.hintText.setVisibility(View.GONE);

			itemHolder.amountText.setText(activity.formatAmount((String) item.get("budgetAmount")));
			itemHolder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.budget_progress));

			// 进度条出现空白是因为百分比的值为0
			if(Double.parseDouble((String) item.get("budgetAmount"))==0){
				itemHolder.progressBar.setProgress(activity.atLeastOne(0));
			} else {
				// Progress is spending as a truncated percentage of the budget, raised to at least
				// 1: spending 250 of 1000 gives 25, and spending 0 shows 1. BELOW rows spend at
				// most their budget, so the value stays between 1 and 100.
				itemHolder.progressBar.setProgress(activity.atLeastOne((int) ((Double.parseDouble((String) item.get("expenseAmount"))) / Double.parseDouble((String) item.get("budgetAmount")) * 100)));
			}

			itemHolder.labelText.setText("余额:");
			itemHolder.labelText.setTextColor(Color.BLACK);
			itemHolder.actualText.setText(activity.formatAmount((String) item.get("deltaAmount")));
			itemHolder.actualText.setTextColor(Color.BLACK);

		} else if (status == BudgetSummaryStatus.ABOVE) {
			itemHolder.detailLayout.setVisibility(View.VISIBLE);
			itemHolder.hintText.setVisibility(View.GONE);

			itemHolder.amountText.setText(activity.formatAmount((String) item.get("budgetAmount")));
			itemHolder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.budget_progress_full));
			// Over-budget rows always show a full bar in the budget_progress_full drawable.
			itemHolder.progressBar.setProgress(activity.atLeastOne(100));

			itemHolder.labelText.setText("超支:");
			itemHolder.labelText.setTextColor(Color.RED);
			itemHolder.actualText.setText(activity.formatAmount((String) item.get("deltaAmount")));
			itemHolder.actualText.setTextColor(Color.RED);
		} else {
			itemHolder.detailLayout.setVisibility(View.GONE);
			itemHolder.hintText.setVisibility(View.VISIBLE);

			itemHolder.amountText.setText("");
			itemHolder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.budget_progress));
			itemHolder.progressBar.setProgress(0);

			itemHolder.labelText.setText("未设置");
			itemHolder.actualText.setText("");
		}
		return view;
	}
}
