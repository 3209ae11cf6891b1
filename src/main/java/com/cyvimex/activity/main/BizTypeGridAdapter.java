/*
 * Shows one page of a paged grid of business types, each cell an icon and a name. The constructor
 * copies this page's slice of the full list. getCount adds a trailing "more" cell when the page
 * holds fewer than eight types, and getView draws either a type or that "more" cell, so the page
 * index and the cell position together map back to the full list.
 */
package com.cyvimex.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.domain.BizType;

import java.util.ArrayList;
import java.util.List;

class BizTypeGridAdapter  extends BaseAdapter {
	final MainActivity activity;
	private LayoutInflater inflater;

	
	private List items ;
	
	private Context context;
	
	/**
	 * 
	 * @param context
	 * @param datas   业务类型列表
	 * @param gridID  grid当前所分页码
	 */
	public BizTypeGridAdapter(MainActivity activity, Context context, List datas, int gridID) {
		super();
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList();
		
		// The page slice is [8*gridID, 8*(gridID+1)) clipped to the list: with 13 types and gridID
		// 1 the loop copies indices 8 to 12, which is five items.
		int gridSize = 8;
		// 1 初始，即此grid中显示的第一个业务编号
		int start = gridSize*gridID;
		
		// 2,  对于每个grid最多显示gridSize个item
		int end = gridSize*(gridID +1);
		for (; start<datas.size() && start < end; start++  ) {
			items.add((BizType) datas.get(start));
		}
	}

	
	@Override
	public int getCount() {
		int size = 8;
		// A full page of 8 gets no extra cell; otherwise the count is the item count plus one, so
		// 5 items give 6 cells and an empty page gives 1.
		if (items.size() != 8) {
			// extra cell for the "more" entry
			size = items.size() + 1;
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
		view = inflater.inflate(R.layout.main_biz_griditem, null);
		ImageView imageView =  (ImageView) view.findViewById(R.id.gridview_img);
		TextView textView = (TextView) view.findViewById(R.id.gridview_discript);
		
		// Any position past the copied items is drawn as the "more" cell.
		if (position < items.size() && position < 8) {
			BizType type = (BizType) items.get(position);
			imageView.setImageResource(MainActivity.getIconId(type.getPic()));
			
			textView.setText(type.getBizTypeName());
		} else {
			imageView.setImageResource(R.drawable.biz_icons_more);
			textView.setText("更多");
		}		
		
		return view;
	}

	
	
	
}
