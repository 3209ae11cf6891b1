/*
 * List adapter for the payee settings screen: each row shows a payee's name and a favorite icon.
 * The icon gets a click listener built from the adapter, the payee and the row position. Rows are
 * recycled through a holder stored as the view's tag.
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
import com.cyvimex.domain.Payee;

import java.util.List;

class PayeeListAdapter extends BaseAdapter {
    final SettingPayeesActivity activity;

    List payees;

    private LayoutInflater inflater;

    public PayeeListAdapter(final SettingPayeesActivity activity,
            final Context context, final List payees) {
        super();
        this.activity = activity;
        this.payees = payees;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference; the list view redraws only after the adapter is notified of
     * the change.
     */
    public void setItems(final List payees) {
        this.payees = payees;
    }

    @Override
    public int getCount() {
        return this.payees.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position itself, not the payee; the payee is read from the payees list
        // instead.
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
        CategoryGroupViewHolder holder = null;
        final Payee payee = (Payee) this.payees.get(position);
        if (convertView != null) {
            v = convertView;
            holder = (CategoryGroupViewHolder) v.getTag();
        } else {
            v = this.inflater.inflate(R.layout.payee_list_item, parent, false);

            holder = new CategoryGroupViewHolder(this);
            holder.text = (TextView) v.findViewById(R.id.payee_list_name);
            holder.icon = (ImageView) v.findViewById(R.id.payee_list_icon);
            v.setTag(holder);
        }

        holder.text.setText(payee.getPayeeName());
        // A favorite value of "1", after trimming, selects the attended icon; any other value
        // selects the plain one.
        if ("1".equals(payee.getFavorite().trim())) {
            holder.icon.setImageResource(R.drawable.attend_to_him);
        } else {
            holder.icon.setImageResource(R.drawable.attend);
        }
        
        // A new listener is set on every bind, so a recycled icon never keeps the listener of the
        // payee it showed before.
        holder.icon.setOnClickListener(new PayeeFavoriteClickListener(this, payee, position));
        return v;
    }
}
