/*
 * Renders each row of the budget list from a list of maps, one map per budget item, where "type"
 * holds a BudgetItemStatus and the amounts are numeric strings. getView builds a new row on every
 * call and gathers its widgets into a BudgetItemHolder. It stores that holder, with the item map,
 * as the row's tag. It then styles the row in one of three ways: below budget, above budget, or
 * any other status shown as not set. The owning BudgetActivity supplies parentSubjectId,
 * formatAmount, atLeastOne and the resources.
 */
package com.cyvimex.activity.budget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvimex.R;

import java.util.List;
import java.util.Map;

/**
 * adapter of list view on BudgetActivity
 *
 */
class BudgetListAdapter extends BaseAdapter {
	
	final BudgetActivity activity;

	/**
	 * Raw list whose elements getView casts to Map; its size is the row count.
	 */
	private List items;
	
	private LayoutInflater inflater;
	
	public BudgetListAdapter(BudgetActivity activity, List items) {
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
		// The position is used as the id, so an id belongs to a slot in the list, not to a budget
		// item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map item = (Map) items.get(position);
		BudgetItemHolder holder = new BudgetItemHolder(this);
		// convertView is ignored, so every call inflates and looks up a complete new row.
		View view = inflater.inflate(R.layout.budget_list_item, null);
		holder.nameText = (TextView) view.findViewById(R.id.budget_list_name_text);
		holder.amountText = (TextView) view.findViewById(R.id.budget_list_total_amount);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.budget_list_progress);
		holder.labelText = (TextView) view.findViewById(R.id.budget_list_lable);
		holder.actualText = (TextView) view.findViewById(R.id.budget_list_real_amount);
		holder.hintText = (TextView) view.findViewById(R.id.budget_list_switch_hint);
		holder.detailLayout = (LinearLayout) view.findViewById(R.id.budget_list_detail_layout);
		holder.item = item;
		
		// The tag lets code that only has the clicked View reach the holder and its item map.
		view.setTag(holder);
		
		//show the detail icon only when there is no parent subject
		if (null == activity.parentSubjectId) {
			((ImageView) view.findViewById(R.id.budget_list_detail_icon)).setVisibility(View.VISIBLE);
		} else {
			((ImageView) view.findViewById(R.id.budget_list_detail_icon)).setVisibility(View.INVISIBLE);
		}
		
		// A missing or null "type" matches neither comparison below and ends in the not-set
		// branch.
		BudgetItemStatus type = (BudgetItemStatus) item.get("type");
		holder.nameText.setText((String) item.get("subjectName"));
		
		//set budget and progress status
		if (BudgetItemStatus.BELOW == type) {
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.hintText.setVisibility(View.GONE);
			holder.amountText.setText(activity.formatAmount((String) item.get("budgetAmount")));
			holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.budget_progress));
			// A zero budget skips the division. In double arithmetic, 30 / 0 gives Infinity, which
			// the int cast would turn into Integer.MAX_VALUE. A null or non-numeric string makes
			// parseDouble throw.
			if (Double.parseDouble((String) item.get("budgetAmount")) == 0) {
				holder.progressBar.setProgress(activity.atLeastOne(0));
			} else {
				// The percentage spent is truncated toward zero. For example, expense "30" and
				// budget "120" give 30 / 120 * 100 = 25.0, so 25 goes to atLeastOne.
				holder.progressBar.setProgress(activity.atLeastOne((int) (Double.parseDouble((String) item.get("expenseAmount"))
					/ Double.parseDouble((String) item.get("budgetAmount")) * 100)));
			}
			
			// "Balance:" in black, followed by the formatted deltaAmount.
			holder.labelText.setText("余额:");
			holder.labelText.setTextColor(Color.BLACK);
			holder.actualText.setText(activity.formatAmount((String) item.get("deltaAmount")));
			holder.actualText.setTextColor(Color.BLACK);
		} else if (BudgetItemStatus.ABOVE == type) {
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.hintText.setVisibility(View.GONE);
			holder.amountText.setText(activity.formatAmount((String) item.get("budgetAmount")));
			holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.budget_progress_full));
			// An over-budget row always gets 100 and the full-bar drawable, however far over it
			// is.
			holder.progressBar.setProgress(activity.atLeastOne(100));
			
			// "Overspent:" in red, followed by the formatted deltaAmount.
			holder.labelText.setText("超支:");
			holder.labelText.setTextColor(Color.RED);
			holder.actualText.setText(activity.formatAmount((String) item.get("deltaAmount")));
			holder.actualText.setTextColor(Color.RED);
		} else {
			// A not-set row hides the detail layout, shows the hint and clears both amount texts.
			// The label is set to "Not set", and the bar is reset to the plain drawable at 0.
			holder.detailLayout.setVisibility(View.GONE);
			holder.hintText.setVisibility(View.VISIBLE);
			
			holder.amountText.setText("");
			holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.budget_progress));
			holder.progressBar.setProgress(0);
			holder.labelText.setText("未设置");
			holder.actualText.setText("");
		}
		
		return view;
	}
	
	

}
