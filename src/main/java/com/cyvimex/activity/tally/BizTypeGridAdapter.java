/*
 * Grid adapter for one page of biz types in TallyActivity. The constructor copies a slice of up to
 * ten BizType entries from the full list, and getView draws each entry with its icon and name. A
 * trailing "more" cell is added only when the page holds fewer than ten.
 */
package com.cyvimex.activity.tally;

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

class BizTypeGridAdapter extends BaseAdapter {

    final TallyActivity tallyActivity;

    private Context context;
    private LayoutInflater inflater;
    private List bizTypes;

    public BizTypeGridAdapter(TallyActivity tallyActivity,Context context, List listPar,
                              int position) {
        super();
        this.tallyActivity = tallyActivity;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.bizTypes = new ArrayList();

        // Each grid page holds up to ten biz types
        int start = position * 10;
        int end = start + 10;
        // Stops at the end of listPar, so the last page may be short. A page index past the end
        // yields an empty slice, and getCount then returns 1, a lone "more" cell.
        for (int i = start; (i < listPar.size()) && (i < end); i++) {
            this.bizTypes.add((BizType) listPar.get(i));
        }
    }

    public int getCount() {
        // Example: 23 types with page 2 copies indices 20 to 22, which gives a count of 3+1=4 with
        // "more" last. Page 1 copies 10 items, so the count is 10 and there is no "more" cell.
        return bizTypes.size()!=10 ? (bizTypes.size() + 1) : 10;
    }

    /**
     * Returns the position itself, not the BizType at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, and convertView is never reused.
        View adapterView = inflater.inflate(R.layout.tally_biz_griditem, null);
        ImageView imageView = (ImageView)adapterView.findViewById(R.id.gridview_img);
        TextView textView = (TextView)adapterView.findViewById(R.id.gridview_discript);
        // Any index at or past the slice size, which can only be the extra last cell, falls to the
        // "more" icon and label.
        if(position < bizTypes.size() && position < 10){
            BizType bizType = (BizType) bizTypes.get(position);
            imageView.setImageResource(TallyActivity.getIconId(bizType.getPic()));
            textView.setText(bizType.getBizTypeName());
        }else{
            imageView.setImageResource(R.drawable.biz_icons_more);
            textView.setText("更多");
        }
        return adapterView;
    }

}
