/*
 * Feeds a grid of category icons from an array of icon names. Cells are recycled by caching each
 * cell's ImageView in its tag.
 */
package com.cyvimex.activity.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvimex.R;

/**
 * Grid adapter over icon names; each cell shows the drawable that CategoryAddActivity.getIconId
 * returns for the name at that position.
 */
class CategoryIconAdapter extends BaseAdapter {
	
	final CategoryAddActivity activity;
	private String[] iconNames;
	private LayoutInflater inflater;

    public CategoryIconAdapter(CategoryAddActivity activity,Context context,String[] iconNames) {
    	this.activity = activity;
    	this.iconNames = iconNames;
    	this.inflater = LayoutInflater.from(activity.context);
    }
		
	public int getCount() {
		return iconNames.length;
	}
	
	/**
	 * Item and id are both the position itself, so a click handler indexes the name array with it,
	 * as CategoryImageItemClickListener does.
	 */
	public Object getItem(int position) {
		return position;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		// A fresh cell is inflated and its ImageView stored as the tag; a recycled cell reads that
		// tag back, so both paths reach the same view without another findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_item, parent, false);
			imageView = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		// The image is set on every bind because a recycled cell still shows the icon of its
		// earlier position.
		imageView.setImageResource(CategoryAddActivity.getIconId(iconNames[position]));
		return convertView;
	}
	
}
