/*
 * Mutable value holder for one exchange rate of a currency within a book. It has no logic; every
 * field may be null, and XStream in JsonUtils writes only the non-null fields, each as an element
 * named after the field.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the exchanges table; each field is one column, named in camelCase.
 */
public class Exchange implements Serializable {
    private Integer bookId;
    private Integer currencyId;
    private Integer dataId;
    private Integer exchangeId;
    /**
     * Stored as a double with no scale, so 6.8 is held as the nearest binary fraction; round it
     * before showing it.
     */
    private Double rate;
    private Integer tenantId;
    /**
     * Crosses XML at whole-second precision in the default time zone, so milliseconds are lost.
     */
    private Date updateTime;
    private Integer ver;

    public Integer getBookId() {
        return this.bookId;
    }

    public Integer getCurrencyId() {
        return this.currencyId;
    }

    public Integer getDataId() {
        return this.dataId;
    }

    public Integer getExchangeId() {
        return this.exchangeId;
    }

    public Double getRate() {
        return this.rate;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public Integer getVer() {
        return this.ver;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setCurrencyId(Integer currencyId) {
        this.currencyId = currencyId;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public void setExchangeId(Integer exchangeId) {
        this.exchangeId = exchangeId;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }
}
