/*
 * List adapter showing one row per skin image; a row's position is its index in skinImages, and
 * getItem and getItemId both return that position.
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

class SkinListAdapter extends BaseAdapter{
	final SkinManagerActivity activity;
	public SkinListAdapter(SkinManagerActivity activity, Context context, int[] skinImages) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.skinImages = skinImages;
	}

	@Override
	public int getCount() {
		return skinImages.length;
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
		SkinViewHolder holder = null;
		// New rows are inflated once and their views are cached in a SkinViewHolder tag, so
		// recycled rows skip findViewById.
		if ( convertView == null ) {
			convertView = this.inflater.inflate(R.layout.skin_list_item, parent, false);
			holder = new SkinViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.skin_list_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.skin_list_image);
			//动态绑定
			convertView.setTag(holder);
		} else {
			//动态绑定
			holder = (SkinViewHolder) convertView.getTag();
		}
		
		// The title is a fixed prefix plus the 0-based position, so the first skin is numbered 0.
		holder.titleView.setText("皮肤"+position);
		holder.iconView.setImageResource(skinImages[position]);
		return convertView;
	}

	private LayoutInflater inflater;
	/**
	 * Drawable resource ids, one per row; the array's length is the row count.
	 */
	private int [] skinImages;

}
