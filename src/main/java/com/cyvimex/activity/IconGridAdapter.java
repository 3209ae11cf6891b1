/*
 * Feeds a grid with one inflated cell per element of the supplied list, showing each Item's image
 * resource and label; the count follows the list's size, and positions serve as both item values
 * and ids.
 */
package com.cyvimex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.Item;
import com.cyvimex.R;

import java.util.List;

public class IconGridAdapter extends BaseAdapter {
	private List items;
	private Context context;

	public IconGridAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
		// Each list element is cast to Item, so the list must hold only Item objects. A
		// gridview_item layout is inflated on every call, and its image comes from getLevel().
		Item item = (Item) items.get(position);
		View iconView = LayoutInflater.from(context).inflate(
				R.layout.gridview_item, null);
		ImageView image = (ImageView) iconView.findViewById(R.id.gridview_img);
		image.setImageResource(item.getLevel());
		TextView discript = (TextView) iconView.findViewById(R.id.gridview_discript);
		discript.setText(item.getLabel());
		return iconView;
	}

}
