package com.cyvimex.activity.account;

import com.cyvimex.domain.Currency;

/**
 * Currency names by id, read through the accounts screen's dao; each account row shows its
 * currency's name in brackets.
 */
class CurrencyNames {

	String getName(Integer currencyId) {
		Currency currency = (Currency) AccountsActivity.accountDao.findById(
				currencyId.intValue(), Currency.class);
		return currency.getCurrencyName();
	}
}
