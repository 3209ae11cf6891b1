/*
 * Renders the decoration budget list, with one map per category group and a "type" key that holds
 * a DecoBudgetStatus. Each call to getView builds a new row from budget_list_item and fills a
 * DecoBudgetViewHolder. It stores the map in the holder's data, sets the holder as the row's tag,
 * and colours the row by status. DecoBudgetActivity provides formatAmount, atLeastOne and
 * resources. Unlike the main budget list, no detail icon is toggled here.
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

/**
 * 
 * Adapter of list view on DecoBudgetActivity
 *
 */
class DecoBudgetListAdapter extends BaseAdapter {
	
	final DecoBudgetActivity activity;

	/**
	 * Elements are cast to Map in getView and counted by getCount.
	 */
	private List items;
	
	private LayoutInflater inflater;
	
	public DecoBudgetListAdapter(DecoBudgetActivity activity, List items) {
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map item = (Map) items.get(position);
		DecoBudgetViewHolder holder = new DecoBudgetViewHolder(this);
		// The recycled convertView is not used, so each row is built from scratch.
		View view = inflater.inflate(R.layout.budget_list_item, null);
		holder.nameText = (TextView) view.findViewById(R.id.budget_list_name_text);
		holder.totalAmountText = (TextView) view.findViewById(R.id.budget_list_total_amount);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.budget_list_progress);
		holder.labelText = (TextView) view.findViewById(R.id.budget_list_lable);
		holder.realAmountText = (TextView) view.findViewById(R.id.budget_list_real_amount);
		holder.switchHintText = (TextView) view.findViewById(R.id.budget_list_switch_hint);
		holder.detailLayout = (LinearLayout) view.findViewById(R.id.budget_list_detail_layout);
		holder.data = item;
		
		// DecoBudgetClickListener reads this tag to find the row's "cateGroupId".
		view.setTag(holder);
		
		// A null or unknown status goes to the final branch and is shown as not set.
		DecoBudgetStatus type = (DecoBudgetStatus) item.get("type");
		holder.nameText.setText((String) item.get("cateGroupName"));
		
		//set the budget and progress status
		if (DecoBudgetStatus.BELOW == type) {
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.switchHintText.setVisibility(View.GONE);
			holder.totalAmountText.setText(activity.formatAmount((String) item.get("budgetAmount")));
			holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.budget_progress));
			// Guarding the zero budget keeps the division from producing Infinity or NaN. The
			// amounts must be parseable decimal strings, or parseDouble throws.
			if (Double.parseDouble((String) item.get("budgetAmount")) == 0) {
				holder.progressBar.setProgress(activity.atLeastOne(0));
			} else {
				// The share of budget spent, as a whole percent. For example, expense "45" and
				// budget "60" give 45 / 60 * 100 = 75.0, so 75.
				holder.progressBar.setProgress(activity.atLeastOne((int) (Double.parseDouble((String) item.get("expenseAmount"))
					/ Double.parseDouble((String) item.get("budgetAmount")) * 100)));
			}
			
			// "Balance:" in black, with deltaAmount formatted by the activity.
			holder.labelText.setText("余额:");
			holder.labelText.setTextColor(Color.BLACK);
			holder.realAmountText.setText(activity.formatAmount((String) item.get("deltaAmount")));
			holder.realAmountText.setTextColor(Color.BLACK);
		} else if (DecoBudgetStatus.ABOVE == type) {
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.switchHintText.setVisibility(View.GONE);
			holder.totalAmountText.setText(activity.formatAmount((String) item.get("budgetAmount")));
			holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.budget_progress_full));
			// Over-budget rows always show a full bar, whatever the overspend.
			holder.progressBar.setProgress(activity.atLeastOne(100));
			
			// "Overspent:" in red, with deltaAmount formatted by the activity.
			holder.labelText.setText("超支:");
			holder.labelText.setTextColor(Color.RED);
			holder.realAmountText.setText(activity.formatAmount((String) item.get("deltaAmount")));
			holder.realAmountText.setTextColor(Color.RED);
		} else {
			// A not-set row shows the switch hint instead of the detail layout, blanks both
			// amounts, and labels itself "Not set" on an empty plain bar.
			holder.detailLayout.setVisibility(View.GONE);
			holder.switchHintText.setVisibility(View.VISIBLE);
			
			holder.totalAmountText.setText("");
			holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.budget_progress));
			holder.progressBar.setProgress(0);
			holder.labelText.setText("未设置");
			holder.realAmountText.setText("");
		}
		
		return view;
	}
	
	

}
