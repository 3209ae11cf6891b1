/*
 * Adapter for FlowActivity's left-hand subject list. Each row is a fresh simple_listitem whose
 * text depends on the activity's detailType: a formatted account label in account mode, a subject
 * name in income/expense mode.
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

class SubjectListAdapter extends BaseAdapter {
    private List items = null;

    final FlowActivity activity;

    public SubjectListAdapter(FlowActivity act, List models) {
        super();

        this.activity = act;
        this.items = models;
    }

    public int getCount() {
        return items.size();

    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are read from activity.leftItems while getCount uses the list given to the
        // constructor, so the two must line up by position.
        Map item = (Map) activity.leftItems.get(position);
        Log.d("Ck", String.valueOf(item));
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it.
        convertView =
            LayoutInflater.from(activity.context).inflate(
                   R.layout.simple_listitem,
                    parent, false);
        TextView label = (TextView) convertView.findViewById(R.id.text);
        // TextView.setTextSize(float) takes scaled pixels, so this is 12sp.
        label.setTextSize(12);

        // The mode is read on each call, so a detailType change shows on the next redraw.
        if (activity.detailType == DetailMode.ACCOUNT_DETAIL) {
            label.setText(activity.formatLabel(item));
        } else if (activity.detailType == DetailMode.IN_EX_DETAIL) {
            label.setText(activity.subjectNameOf(item));
        } else {
            // Any other detailType fails fast here instead of showing a blank row.
            throw new RuntimeException();
        }
        return convertView;
    }

}
