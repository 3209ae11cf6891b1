/*
 * Adapts a list of ListEntry objects into a list with two kinds of row. Entries flagged isTitle
 * render as non-clickable headers with text and icon, and the rest render as category rows with
 * text only. getItemViewType picks the kind. getView then either inflates the matching layout and
 * stores a holder in the view tag, or takes the tagged holder from a recycled view, and finally
 * binds the entry's text. The list reference can be replaced through setList.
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

import java.util.List;

class CategoryListAdapter extends BaseAdapter {

    /**
     * Type constants fixed in the constructor: 0 for header entries and 1 for item entries, the
     * same values getItemViewType returns.
     */
    final int TYPE_TITLE;
    final int TYPE_ITEM;
    private Context context;
    private List items;
    private LayoutInflater inflater;

    public CategoryListAdapter(Context context1, List list) {
        TYPE_TITLE = 0;
        TYPE_ITEM = 1;
        context = context1;
        items = list;
        inflater = LayoutInflater.from(context1);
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
        return Integer.valueOf(i1);
    }

    @Override
    public long getItemId(int i1) {
        return (long) i1;
    }

    @Override
    public int getItemViewType(int position) {
        // isTitle true gives 0 (header) and false gives 1 (item); for example, an entry with
        // isTitle=false is drawn with d_category_list_item.
        return !((ListEntry) items.get(position)).isTitle ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes the ListView recycle header and item rows in separate pools,
        // so a reused view always carries the holder class that matches its type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CategoryViewHolder categoryviewholder  = null;
        CategoryTitleViewHolder categoryviewholder2 = null;

        ListEntry listentry = (ListEntry) items.get(position);
        int i = getItemViewType(position);
        // Rows are inflated with a null parent, so layout params declared on the root of the row
        // XML are not applied.
        if (convertView == null) {
            switch (i) {
                case 0:
                    convertView = inflater.inflate(R.layout.account_list_title, null);
                    categoryviewholder = new CategoryViewHolder();
                    categoryviewholder.text = (TextView) convertView.findViewById(R.id.text);
                    categoryviewholder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    // Header rows are disabled here, and setClickable(false) is applied again at
                    // bind time.
                    convertView.setEnabled(false);

                    convertView.setTag(categoryviewholder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.d_category_list_item, null);
                    categoryviewholder2 = new CategoryTitleViewHolder();
                    categoryviewholder2.titleView = (TextView) convertView.findViewById(R.id.category_text);
                    convertView.setTag(categoryviewholder2);
                    break;
            }
        } else {
            // A recycled view comes from the pool of the same type, so casting its tag to the
            // holder for type i is safe.
            switch (i) {
                case 0:
                    categoryviewholder = (CategoryViewHolder) convertView.getTag();
                    break;
                case 1:
                    categoryviewholder2 = (CategoryTitleViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (i) {
            case 0:
                categoryviewholder.text.setText(listentry.title);
                // The header icon is resolved by DecoCategorysActivity.getIconId from the entry's
                // icon string.
                categoryviewholder.icon.setImageResource(DecoCategorysActivity.getIconId(listentry.icon));
                // Applied on every bind because the view may have been recycled.
                convertView.setClickable(false);
                break;
            case 1:
                categoryviewholder2.titleView.setText(listentry.title);
        }

        return convertView;
    }
}
