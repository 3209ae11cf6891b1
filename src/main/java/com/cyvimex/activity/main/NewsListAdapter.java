package com.cyvimex.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.domain.News;

import java.util.List;

class NewsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List newsList;
    final NewsActivity activity;
    
    public NewsListAdapter(NewsActivity newsActivity, Context context, List newsList) {
        super();
        this.activity = newsActivity;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
    }

    public void setNewsList(List newsList) {
        this.newsList = newsList;
    }

    public int getCount() {
        return newsList.size();
    }

    public Object getItem(int position) {
        // getItem returns the position itself rather than the News, and getItemId returns the same
        // number.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        News news = (News)newsList.get(position);
        NewsViewHolder viewHolder = null;
        // A new row is inflated against the parent for layout params but not attached. Its two
        // text views are looked up once and cached in the tag, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.news_list_item, parent, false);
            viewHolder = new NewsViewHolder(this);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.news_list_time);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.news_list_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsViewHolder) convertView.getTag();
        }
        // Read news are shown in a lighter grey than unread ones
        if ("1".equals(news.getScanned())) {
            viewHolder.titleView.setTextColor(0xFF949494);
        } else {
            viewHolder.titleView.setTextColor(0xFF303030);
        }
        viewHolder.timeView.setText(DateUtil.formatDate(news.getCreateTime(), "yyyy-MM-dd"));
        viewHolder.titleView.setText(news.getTitle());
        
        return convertView;
    }
}
