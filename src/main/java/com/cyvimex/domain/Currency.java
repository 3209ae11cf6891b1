/*
 * Mutable value holder for one currency's id, code, name and symbol, with no logic; unset fields
 * stay null and are left out of JsonUtils XML.
 */
package com.cyvimex.domain;

import java.io.Serializable;

/**
 * Row of the currencys table; each field is one column, named in camelCase.
 */
public class Currency implements Serializable {
    private String code;
    /**
     * Unboxing a null id into an int throws NullPointerException.
     */
    private Integer currencyId;
    private String currencyName;
    private String symbol;

    public String getCode() {
        return this.code;
    }

    public Integer getCurrencyId() {
        return this.currencyId;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrencyId(Integer currencyId) {
        this.currencyId = currencyId;
    }
}
