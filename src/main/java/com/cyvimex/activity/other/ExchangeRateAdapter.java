/*
 * Feeds a list of Exchange records into a list view, one row per rate. Each row shows the update
 * date as yyyy-MM-dd, then "1" followed by the currency name looked up through the activity's
 * exchangeStore, then the rate with four decimals. Recycled rows reuse an ExchangeRateViewHolder
 * kept in the view's tag. setItems only swaps the backing list, so callers must notify the adapter
 * themselves.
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
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.Exchange;

import java.util.List;

/**
 * 汇率设置
 */
class ExchangeRateAdapter extends BaseAdapter {
    final SettingExchangeActivity activity;
    /**
     * Every element must be an Exchange, since getView casts each one.
     */
    private List items;
    private LayoutInflater inflater;

    public ExchangeRateAdapter(SettingExchangeActivity settingExchangeActivity, Context context, List list) {
        super();
        this.activity = settingExchangeActivity;
        inflater = LayoutInflater.from(context);
        this.items = list;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Exchange at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Exchange exchange = (Exchange) items.get(position);
        ExchangeRateViewHolder viewHolder;
        // A new row is inflated and its three text views are looked up once; a recycled row gets
        // them back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rate_list_item, parent, false);
            viewHolder = new ExchangeRateViewHolder(this);
            viewHolder.updateTimeView = (TextView) convertView.findViewById(R.id.exchange_list_update_time);
            viewHolder.currencyNameView = (TextView) convertView.findViewById(R.id.exchange_list_currency_name);
            viewHolder.rateView = (TextView) convertView.findViewById(R.id.exchange_list_exchange_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExchangeRateViewHolder) convertView.getTag();
        }
        viewHolder.updateTimeView.setText(DateUtil.formatDate(exchange.getUpdateTime(), "yyyy-MM-dd"));
        // The exchange's currency id must exist in exchangeStore, because the name is read from
        // the result without a check.
        Currency currency = (Currency) activity.exchangeStore.findById(exchange.getCurrencyId().intValue(),
                Currency.class);
        viewHolder.currencyNameView.setText("1" + currency.getCurrencyName());
        // The pattern #0.0000 always prints four decimals and at least one integer digit, so a
        // rate of 6.5 reads 6.5000.
        viewHolder.rateView.setText(FormatUtil.formatWithPattern(exchange.getRate(), "#0.0000"));
        return convertView;
    }
}
