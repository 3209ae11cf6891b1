/*
 * Adapter that turns each transaction map into a deco flow list row. Each row shows the account
 * name, the expense group label and category, the trade date, payee, tags, remark and a red
 * amount. The row id is the list position, and a fresh row view is inflated on every getView call.
 */
package com.cyvimex.activity.flow;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.net.DictConstants;

import java.util.List;
import java.util.Map;

class DetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    final DecoFlowActivity activity;

    private List items;

    /**
     * The list is kept by reference, so changes to it show after the adapter is notified.
     */
    public DetailAdapter(DecoFlowActivity activity, List list) {
        super();
        this.activity = activity;
        this.items = list;
        inflater = LayoutInflater.from(activity.context);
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
        Map item = (Map) items.get(position);
        Log.d("Ck", String.valueOf(item));

        // convertView is ignored and a new row is inflated each time, so rows are never recycled.
        convertView = inflater.inflate(R.layout.detail_deco_item, null);

        String mode = (String) item.get("activity");
        TextView name = (TextView) convertView
                .findViewById(R.id.flow_account_name);
        name.setText((String) item.get("mateSubjectName"));

        TextView type = (TextView) convertView.findViewById(R.id.flow_deco_name);
        // The group label is looked up in DictConstants.expenseTypes by cateGroup; a missing key
        // gives the text "null" before the hyphen, as in "null-Paint".
        type.setText(((String) DictConstants.expenseTypes.get((String) item.get("cateGroup"))) +"-"+
                (String) item.get("cateName"));

        TextView time = (TextView) convertView.findViewById(R.id.flow_trade_time);
        // Keeps the first ten characters of tradeTime; a null or shorter value throws and the row
        // fails.
        time.setText(((String) item.get("tradeTime")).substring(0, 10));

        TextView payee = (TextView) convertView.findViewById(R.id.flow_payee);
        payee.setText((String) item.get("payeeName"));

        String tagStr = (String) item.get("tags");
        StringBuffer tagBuf = new StringBuffer();
        // Tags are stored semicolon-separated and shown comma-separated; empty pieces are skipped,
        // so "work;;home" shows as "work,home".
        if (tagStr != null && tagStr.length() != 0) {
            String[] tags = tagStr.split(";");
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] == null || tags[i].length() == 0) {
                    continue;
                }
                tagBuf.append(tags[i]);
                // The comma is left out only after the array's final element, and split drops
                // trailing empty pieces, so "a;b;" also shows as "a,b".
                if (i != tags.length - 1) {
                    tagBuf.append(',');
                }
            }
        }
        TextView tag = (TextView) convertView.findViewById(R.id.flow_tags);
        tag.setText(tagBuf.toString());

        TextView remark = (TextView) convertView.findViewById(R.id.flow_remark);
        remark.setText((String) item.get("remark"));

        TextView amount = (TextView) convertView.findViewById(R.id.flow_amount);

        // The amount string goes through the activity's formatMoney, and the red color applies to
        // every row.
        amount.setText(activity.formatMoney((String) item.get("amount")));
        amount.setTextColor(activity.getResources().getColor(
                R.color.text_color_red));

        ImageView img = (ImageView) convertView
                .findViewById(R.id.detail_item_icon);
        // The null check lets the row layout leave out the icon view without failing.
        if (img != null) {
            img.setImageResource(R.drawable.detail_list_item_left);
        }

        return convertView;
    }
}
