/*
 * Lists Tag records for SettingTagsActivity, with a name, a use count and a favorite icon in each
 * row. getView reuses recycled rows through an ItemViewHolder stored in the view tag and then
 * rebinds every field, so a reused row never shows the previous tag's values. The count is read
 * from the activity's dbManager on each bind, and each icon gets a new FavoriteToggleListener tied
 * to that row's Tag.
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
import com.cyvimex.domain.Tag;

import java.util.List;

class TagListAdapter extends BaseAdapter {

    final SettingTagsActivity activity;
    private Context context;
    private List items;
    private LayoutInflater inflater;

    public TagListAdapter(SettingTagsActivity settingtagsactivity, Context context1, List list) {
        activity = settingtagsactivity;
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
    public View getView(int i, View view, ViewGroup parent) {
        ItemViewHolder holder;
        View convertView = view;
        Tag tag = (Tag) items.get(i);
        // First use of a row: it is inflated with the parent for layout params but not attached,
        // and the holder caches its three views so later binds skip findViewById.
        if (convertView == null) {
            holder = new ItemViewHolder(this);
            convertView = inflater.inflate(R.layout.tag_list_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tag_list_name);
            holder.currencyView = (TextView) convertView.findViewById(R.id.tag_list_count);
            holder.iconView = (ImageView) convertView.findViewById(R.id.tag_list_icon);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.nameView.setText(tag.getTagName());
        // This runs one database count per bound row, and the result is shown wrapped in
        // parentheses with a suffix.
        String count = "(" + activity.dbManager.countVoucherTags(tag.getTagId()) + "\u6B21" + ")";
        holder.currencyView.setText(count);
        // The favorite value is trimmed before comparing, so " 1" still counts as favorite; any
        // other value shows the plain attend icon.
        if ("1".equals(tag.getFavorite().trim())) {
            holder.iconView.setImageResource(R.drawable.attend_to_him);
        } else {
            holder.iconView.setImageResource(R.drawable.attend);
        }
        // The listener is replaced on every bind, so it always refers to the tag now shown in this
        // row.
        holder.iconView.setOnClickListener(new FavoriteToggleListener(this, tag));
        return convertView;
    }
}
