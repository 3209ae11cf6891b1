/*
 * Receives the currency chosen in a picker and writes it back to the owner listener's activity:
 * the Currency's id goes into currencyId and the shown text into currencyText.
 */
package com.cyvimex.activity.other;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Currency;

/**
 * 货币设置
 */
class CurrencyPickCallback implements PickCallback {
    final ExchangeSettingClickListener owner;

    CurrencyPickCallback(ExchangeSettingClickListener exchangeSettingClickListener) {
        owner = exchangeSettingClickListener;
    }

    @Override
    public void onPicked(Object item, String text) {
        owner.activity.currencyId = ((Currency) item).getCurrencyId();
        owner.activity.currencyText.setText(text);
    }
}
