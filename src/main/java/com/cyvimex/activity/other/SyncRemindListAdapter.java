/*
 * List adapter for the sync option menu: one row per string in items, with a marker icon visible
 * only on the selected row.
 */
package com.cyvimex.activity.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;

//同步开关的菜单列表
class SyncRemindListAdapter extends BaseAdapter {
	final SyncRemindActivity activity;
	public SyncRemindListAdapter(SyncRemindActivity activity, Context context, String[] synctype) {
		this.activity = activity;
		this.items = synctype;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only stores the index; the list shows the change once the caller refreshes it, for example
	 * with notifyDataSetChanged.
	 */
	public void setSelected(int which){
		selected = which;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//常规的优化显示方法
		ViewHolder holder = null;
		// Views are inflated once and cached in a ViewHolder tag for recycled rows.
		if ( convertView == null ) {
			convertView = this.inflater.inflate(R.layout.sync_remind_list_item, parent, false);
			holder = new ViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.sync_remind_list_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.sync_remind_list_icon);
			//动态绑定
			convertView.setTag(holder);
		} else {
			//动态绑定
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(this.items[position]);
		// Both branches set visibility because a recycled row keeps the state of the row it showed
		// before; INVISIBLE keeps the icon's space, so names stay aligned.
		if(this.selected == position){
			holder.iconView.setVisibility(View.VISIBLE);
		}else{
			holder.iconView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Starts at 0, so the first row is marked until setSelected is called.
	 */
	private int selected = 0;
	private LayoutInflater inflater;
	private String[] items;

}
