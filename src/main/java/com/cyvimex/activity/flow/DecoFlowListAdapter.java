/*
 * Supplies list rows for a DecoFlowActivity. The count and item lookup use the rows list passed to
 * the constructor, while each row's text is the category name the activity derives from its own
 * categoryList entry at the same position.
 */
package com.cyvimex.activity.flow;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.R;

import java.util.List;
import java.util.Map;

class DecoFlowListAdapter extends BaseAdapter {
  final DecoFlowActivity activity;
private List items = null;

      public DecoFlowListAdapter (
                    DecoFlowActivity activity, List rows) {
                super();
                this.activity = activity;
        this.items = rows;
            }

  public int getCount() {
    return items.size();
  }

  public Object getItem(int i) {
    return items.get(i);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {

    // This reads activity.categoryList, not items, so that list must hold at least getCount()
    // entries in matching order, or get throws IndexOutOfBoundsException.
    Map cate = ((Map) activity.categoryList.get(position));
    Log.d("Ck", String.valueOf(cate));
    LayoutInflater inflater = LayoutInflater.from(activity.context);
    View view = inflater.inflate(R.layout.simple_listitem, parent, false);
    TextView sub = (TextView) view.findViewById(R.id.text);
    sub.setTextSize(12);
    sub.setText(activity.cateNameOf(cate));
    return view;
  }
}
