/*
 * Caches the three text views of one rate row, so getView can refill a recycled row without
 * looking them up again.
 */
package com.cyvimex.activity.other;

import android.widget.TextView;

/**
 * 货币率
 */
class ExchangeRateViewHolder {
    final ExchangeRateAdapter adapter;

    ExchangeRateViewHolder(ExchangeRateAdapter exchangeRateAdapter) {
        adapter = exchangeRateAdapter;
    }

    TextView updateTimeView;
    TextView currencyNameView;
    TextView rateView;
}
