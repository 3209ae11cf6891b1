/*
 * Feeds the deco report detail list, where each item is a Map. getView builds one row per map from
 * its name entry and its amount entry, and the amount is formatted by the owning
 * DecoReportActivity. Item ids are the list positions.
 */
package com.cyvimex.activity.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.R;

import java.util.List;
import java.util.Map;

class DecoReportDetailAdapter extends BaseAdapter {
	final DecoReportActivity activity;

	public DecoReportDetailAdapter(DecoReportActivity decoReportActivity,
			Context context, List items) {
		this.activity = decoReportActivity;
		mInflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * Inflates a new row on each call without reusing the passed view. The two escaped string keys
	 * are looked up exactly as written, and a key missing from the map gives null from get.
	 */
	public View getView(int i, View view, ViewGroup viewgroup) {
		Map map = (Map) items.get(i);
		View view1 = mInflater.inflate(R.layout.report_detail_list_item,
				viewgroup, false);
		((TextView) view1.findViewById(R.id.report_detail_list_name))
				.setText((String) map.get("\u7C7B\u522B"));
		((TextView) view1.findViewById(R.id.report_detail_list_amount))
				.setText(activity.formatAmount((String) map.get("\u91D1\u989D")));
		return view1;
	}

	/**
	 * Built once in the constructor from the given context and used for every row.
	 */
	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list reference, so getCount and getView read its contents at call time.
	 */
	private List items;
}
