/*
 * Lists tags as rows with a name and a checkbox. Each checkbox starts in the state PickTagActivity
 * reports for that tag name. Checkbox changes go to a TagCheckChangeListener created per row.
 */
package com.cyvimex.activity.global;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.Tag;

import java.util.List;

class TagListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List tags;

	/**
	 * 创建一个适配器
	 * 
	 * @param context
	 *            上下文
	 */
	public TagListAdapter(PickTagActivity activity, Context context, List tags) {
		this.activity = activity;
		// Logs the count, so a null list throws NullPointerException here.
		Logger.debug("tracer", "PickTagActivity Adapter " + tags.size());
		this.tags = tags;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference. The list view refreshes once notifyDataSetChanged is called.
	 */
	public void setTags(List tags) {
		this.tags = tags;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		Logger.debug("tracer", "PickTagActivity getView position=" + pos
				+ ";convertView=" + view);
		Tag tag = (Tag) tags.get(pos);
		// A new row and holder are built on every call, and convertView is not reused.
		view = inflater.inflate(R.layout.simple_listitem_mul, parent, false);
		TagViewHolder holder = new TagViewHolder(
				this);
		holder.text = ((TextView) view.findViewById(R.id.text));
		holder.check = ((CheckBox) view.findViewById(R.id.check));

		view.setTag(holder);
		holder.text.setText(tag.getTagName());

		if (activity.isTagSelected(tag.getTagName())) {
			holder.check.setChecked(true);
		} else {
			holder.check.setChecked(false);
		}

		// The listener is attached after setChecked, so setting the initial state does not trigger
		// it.
		holder.check
				.setOnCheckedChangeListener(new TagCheckChangeListener(this,
						tag));
		return view;
	}

	final PickTagActivity activity;

}
