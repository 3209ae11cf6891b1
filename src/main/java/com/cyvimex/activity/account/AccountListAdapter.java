/*
 * Binds a list of AccountFormData rows to two row layouts for the accounts screen. Rows flagged
 * isCashflow become disabled, non-clickable title rows with a type icon. All other rows become
 * account rows showing the name, a type label and a colour-coded balance. getView reuses
 * convertView per view type and keeps a holder in the view tag, so a rebind skips findViewById.
 * setItems only swaps the backing list, so the caller must notify the adapter before the list
 * redraws.
 */
package com.cyvimex.activity.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.util.FormatUtil;

import java.util.List;

class AccountListAdapter extends BaseAdapter {
  private Context context;
  /**
   * Raw list, but every element must be an AccountFormData, because both getItemViewType and
   * getView cast to it.
   */
  private List items;
  private LayoutInflater inflater;
  final int TYPE_TITLE = 0; 
  final int TYPE_ITEM = 1;

  public AccountListAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(this.context);
  }

  public void setItems(List items) {
    this.items = items;
  }

  public int getCount() {
    return items.size();
  }

  /**
   * Returns the position number itself, not the row's data object.
   */
  public Object getItem(int position) {
    return position;
  }

  public long getItemId(int position) {
    return position;
  }
  
  /**
   * The result must stay 0 or 1 so that it matches getViewTypeCount, which lets the list keep a
   * separate recycle pool for each layout.
   */
  public int getItemViewType(int position) {
    return ((AccountFormData) this.items.get(position)).isCashflow ? TYPE_TITLE : TYPE_ITEM;
  }
  
  /**
   * If this were lower than the number of types in use, a recycled view of the other layout could
   * arrive, and the holder cast in getView would fail.
   */
  public int getViewTypeCount() {
	  return 2;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    AccountFormData data = (AccountFormData) items.get(position);
    final int type = getItemViewType(position);
    AccountViewHolder holder = null;
    SimpleViewHolder simpleHolder = null;

    if (view == null) {
      switch(type) {
	      case TYPE_TITLE:
	        view = inflater.inflate(R.layout.account_list_title, null);
	        simpleHolder = new SimpleViewHolder();
	        simpleHolder.nameView = (TextView) view.findViewById(R.id.text);
	        simpleHolder.icon = (ImageView) view.findViewById(R.id.icon);
	        // Disabling the title row stops it from taking selection like an account row.
	        view.setEnabled(false);
	        view.setTag(simpleHolder);
	        break;
	        
	      case TYPE_ITEM:
	    	view = inflater.inflate(R.layout.account_list_item, null);
	        holder = new AccountViewHolder();
	        holder.icon = (ImageView) view.findViewById(R.id.account_icon);
	        holder.nameView = (TextView) view.findViewById(R.id.account_list_account_name);
	        holder.amountView = (TextView) view.findViewById(R.id.account_list_currency);
	        holder.balanceView = (TextView) view.findViewById(R.id.account_list_amount);
	        view.setTag(holder);
      }
    } else {
      // The framework only passes back a convertView created for the same view type, so the tag
      // holds the matching holder class.
      switch(type) {
	      case TYPE_TITLE:
	        simpleHolder = (SimpleViewHolder) view.getTag();
	        break;
	        
	      case TYPE_ITEM:
	        holder = (AccountViewHolder) view.getTag();
	        break;
      }
    }
    
    switch(type) {
	    case TYPE_TITLE:
	    	simpleHolder.nameView.setText(data.subjectName);
	    	simpleHolder.icon.setImageResource(AccountsActivity.getTypeIcon(data.currencyId));
	    	view.setClickable(false);
	    	break;
	    case TYPE_ITEM:
		holder.nameView.setText(data.subjectName);
		// Zero counts as positive, so 0.0 is shown in green and -12.5 is shown in red.
		if (data.coAmount >= 0d) {
			holder.balanceView.setTextColor(0xff00aa00);
		} else {
			holder.balanceView.setTextColor(0xffb50900);
		}
		holder.balanceView.setText(FormatUtil.formatCurrency(data.coAmount));
		// The type label is looked up from accountType and wrapped in parentheses after the name.
		holder.amountView.setText("("+AccountsActivity.typeNames.getName(data.accountType)+")");
    }
    return view;
  }
}
