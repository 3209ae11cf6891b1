/*
 * Shows books as a plain text list, one simple_listitem row per Book in the list given at
 * construction. Each row displays only the book name. The adapter keeps a reference to the
 * creating PickBook.
 */
package com.cyvimex.activity.global;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.domain.Book;

import java.util.ArrayList;
import java.util.List;

class BookListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List books;

	/**
	 * 创建一个适配器
	 * 
	 * @param context
	 *            上下文
	 * @param rowArray
	 *            列数据
	 */
	public BookListAdapter(PickBook pickBook, Context context,
			ArrayList rowArray) {
		this.pickBook = pickBook;
		// Keeps the caller's list reference, so later changes to that list show up once the
		// adapter is told the data changed.
		this.books = rowArray;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * BaseAdapter方法，用于返回列表元素个数
	 * 
	 * @return 列表元素个数
	 */
	@Override
	public int getCount() {
		return books.size();
	}

	/**
	 * BaseAdapter方法，用于返回指定位置的对象
	 * 
	 * @return 位于指定位置的对象
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position, not the Book, so callers must look the book up in their own list.
		return position;
	}

	/**
	 * BaseAdapter方法，用于返回长整型的id，这里返回它的position
	 * 
	 * @return 元素的id。position
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 覆写getView，用于返回列表视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Book item = (Book) books.get(position);
		// A new row is inflated on every call and convertView is not reused. Position must be
		// within the list, or get throws IndexOutOfBoundsException.
		View view = inflater
				.inflate(R.layout.simple_listitem, parent, false);
		TextView text = ((TextView) view.findViewById(R.id.text));
		text.setText(item.getBookName());
		return view;
	}

	final PickBook pickBook;
}
