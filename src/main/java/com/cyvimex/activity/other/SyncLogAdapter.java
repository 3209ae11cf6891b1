/*
 * List adapter for the sync history screen: each row shows a log's start time and a sentence built
 * from the book's name, the kind of run and its result. The book is looked up through the
 * activity's syncLogDao on every bind, and views are recycled with a SyncLogViewHolder kept as the
 * tag.
 */
package com.cyvimex.activity.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.SyncLog;

import java.util.List;

class SyncLogAdapter extends BaseAdapter {
    final SettingSyncActivity activity;

    private List logs;

    private LayoutInflater inflater;

    public SyncLogAdapter(final SettingSyncActivity activity,
            final Context context, final List logs) {
        super();
        this.activity = activity;
        this.logs = logs;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.logs.size();
    }

    @Override
    public Object getItem(final int position) {
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View v = null;
        SyncLogViewHolder holder = null;

        final SyncLog syncLog = (SyncLog) this.logs.get(position);
        // The lookup runs on every getView call, before the view is reused or inflated, so each
        // shown row costs one findById.
        final Book book = (Book) this.activity.syncLogDao.findById(syncLog.getBookId().intValue(),
                Book.class);
        if (convertView != null) {
            v = convertView;
            holder = (SyncLogViewHolder) v.getTag();
        } else {
            holder = new SyncLogViewHolder(this);
            v = this.inflater.inflate(R.layout.sync_list_item, parent, false);
            holder.title = (TextView) v.findViewById(R.id.sync_list_time);
            holder.comments = (TextView) v
                    .findViewById(R.id.sync_list_comments);
            v.setTag(holder);
        }
        holder.title.setText(DateUtil.formatDateTime(syncLog
                .getStartTime()));
        final StringBuilder sb = new StringBuilder();
        sb.append(book.getBookName());
        // App type "0" reads as an automatic backup to the server and any other value as a sync.
        // Status "1" appends success and any other value failure; for example, type "0" with
        // status "1" gives the book name, the backup phrase, then 成功.
        if ("0".equals(syncLog.getAppType())) {
            sb.append(" 将数据自动备份到线上!");
        } else {
            sb.append(" 与线上进行了一次同步!");
        }
        if ("1".equals(syncLog.getStatus())) {
            sb.append("成功");
        } else {
            sb.append("失败");
        }
        holder.comments.setText(sb.toString());

        return v;
    }
}
