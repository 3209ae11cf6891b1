/*
 * Shows one page of up to seven entries from a list of maps, each cell showing a subject name with
 * a width that alternates by position. The constructor copies this page's slice, getCount reports
 * how many entries were copied, and getView reads each map's "subjectName" and sizes the text with
 * the owning activity's density2 factor.
 */
package com.cyvimex.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class LadyGridAdapter extends BaseAdapter {
	final LadyMainActivity activity;
	private LayoutInflater inflater;


	private List items ;
	
	private Context context;
	
	/**
	 * 
	 * @param context
	 * @param datas   所有条目列表
	 * @param gridID  grid当前所分页码
	 */
	public LadyGridAdapter(LadyMainActivity activity, Context context, List datas, int gridID) {
		super();
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList();
		
		// Pages hold 7 entries: gridID 2 copies indices 14 to 20, or fewer on the last page.
		int gridSize = 7;
		int start = gridSize*gridID;
		
		// 2,  对于每个grid最多显示gridSize个item
		int end = gridSize*(gridID +1);
		for (; start<datas.size() && start < end; start++  ) {
			items.add((Map) datas.get(start));
		}
	}

	
	@Override
	public int getCount() {
		// The count is the number of copied entries, at most 7; unlike the business-type grid, no
		// extra cell is added.
		int size = 7;
		if (items.size() != 7) {
			size = items.size();
		}
		return size;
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
		View view = null;		
		view = inflater.inflate(R.layout.l_main_grid_item, null);
		TextView categoryText = (TextView) view.findViewById(R.id.category_text);
		TextView extraExpenseText = (TextView) view.findViewById(R.id.extra_expense_text);
		
		
		Map map = (Map) items.get(position);
		
		String cateName = (String) map.get("subjectName");
		categoryText.setText(cateName);
		
		String type = (String) map.get("type");
		// The extra expense label is hidden for every cell.
		extraExpenseText.setVisibility(View.GONE);

		// Odd positions get 150 units and even ones 140, each scaled by density2; with density2 at
		// 1.5 that is 225 and 210 pixels.
		if (position % 2 == 1) {
			categoryText.setWidth((int)(150* activity.density2) );
		} else {
			categoryText.setWidth((int)(140* activity.density2) );
		}
		
		return view;
	}

}
