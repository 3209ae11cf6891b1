/*
 * Supplies rows for a list of Subject records shown by CategorysActivity. Each row is inflated
 * fresh and filled with the subject's icon and name, and its check image gets a delete listener
 * bound to that subject. The list is held by reference and can be swapped with setList, which does
 * not notify the adapter, so the caller must do that for the view to redraw.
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
import com.cyvimex.domain.Subject;

import java.util.List;

class CategoryChildAdapter extends BaseAdapter {

    final CategorysActivity activity;
    private List items;
    private LayoutInflater inflater;

    public CategoryChildAdapter(CategorysActivity categorysactivity, Context context, List list) {
        activity = categorysactivity;
        items = list;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List list) {
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i1) {
        // Returns the position boxed, not the Subject, so callers that want the record read the
        // list directly.
        return Integer.valueOf(i1);
    }

    @Override
    public long getItemId(int i1) {
        return (long) i1;
    }

    @Override
    public View getView(int i1, View view, ViewGroup viewgroup) {
        // The recycled view passed in is ignored and a new row is inflated on every call, so no
        // holder is kept, but every bind pays for a full inflate.
        view = inflater.inflate(R.layout.category_child_list_item, viewgroup, false);
        Subject subject = (Subject) items.get(i1);
        ImageView imageview = (ImageView) view.findViewById(R.id.category_icon);
        TextView textview = (TextView) view.findViewById(R.id.category_text);
        ImageView imageview1 = (ImageView) view.findViewById(R.id.category_check);
        // The icon resource is resolved by CategorysActivity.getIconId from the subject's stored
        // pic value.
        imageview.setImageResource(CategorysActivity.getIconId(subject.getPic()));
        textview.setText(subject.getSubjectName());
        // A new listener is created per bind and captures this row's subject, so a tap on the
        // check image acts on the right record even as rows scroll.
        imageview1.setOnClickListener(new SubjectDeleteClickListener(this, subject));

        return view;
    }
}
