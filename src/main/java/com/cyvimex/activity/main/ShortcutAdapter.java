package com.cyvimex.activity.main;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.domain.BizType;

import java.util.List;

class ShortcutAdapter extends BaseAdapter {

    final int typeTitle = 0;
    final int typeItem = 1;

    private Context context;
    private LayoutInflater inflater;
    private List items;
    final ShortcutActivity activity;

    public ShortcutAdapter(ShortcutActivity shortcutActivity, Context context, List items) {
        super();
        this.activity = shortcutActivity;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    // Section titles sit at the top and right after the preset entries
    public int getItemViewType(int position) {
        // With three preset types, positions 0 and 4 are titles, 1 to 3 are the presets and 5
        // onward are the remaining entries.
        return position == 0 || position == this.activity.presetTypes.size() + 1 ? typeTitle : typeItem;
    }

    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list keeps a separate recycle
        // pool for each row kind.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder textViewHolder = null;
        NewsItemViewHolder viewHolder = null;
        Log.d("robet", "getView position = " + position);

        int type = getItemViewType(position);

        // A recycled convertView comes from the pool of the same view type, so the tag cast in the
        // reuse branch matches the holder created here.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.short_list_title, null);
                    textViewHolder = new TextViewHolder(this);
                    textViewHolder.titleView = (TextView)convertView.findViewById(R.id.text);
                    convertView.setTag(textViewHolder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.short_list_item, null);
                    viewHolder = new NewsItemViewHolder(this);
                    viewHolder.iconView = (ImageView)convertView.findViewById(R.id.short_icon);
                    viewHolder.nameView = (TextView)convertView.findViewById(R.id.short_name);
                    viewHolder.arrowView = (ImageView)convertView.findViewById(R.id.save_or_remove);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    textViewHolder = (TextViewHolder)convertView.getTag();
                    break;
                case 1:
                    viewHolder = (NewsItemViewHolder)convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case typeTitle: {
                // Position 0 gets the first heading and the later title position gets the second.
                if (position == 0) {
                    textViewHolder.titleView.setText("常用的功能");
                } else {
                    textViewHolder.titleView.setText("更多功能");
                }
                convertView.setClickable(false);
                break;
            }
            case typeItem: {
                    // Non-title positions are cast to BizType, so any other object there throws
                    // ClassCastException.
                    BizType bizType = (BizType) items.get(position);
                    viewHolder.iconView.setImageResource(ShortcutActivity.getIconId(bizType.getPic()));
                    viewHolder.nameView.setText(bizType.getBizTypeName());
                    PreferenceStore.getInstance(context);
                    // A favorite value of "1" shows the attended icon; anything else, including
                    // null, shows the plain one.
                    if ("1".equals(bizType.getFavorite())) {
                        viewHolder.arrowView.setImageResource(R.drawable.attend_to_him);
                    } else {
                        viewHolder.arrowView.setImageResource(R.drawable.attend);
                    }
                    // The BizType replaces the tag from any earlier binding of a recycled row, and
                    // a new FavoriteClickListener is set on every bind.
                    viewHolder.arrowView.setTag(bizType);
                    viewHolder.arrowView.setOnClickListener(new FavoriteClickListener(this));
                    break;
            }
        }

        return convertView;
    }
}
