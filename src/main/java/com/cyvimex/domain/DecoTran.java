/*
 * Holds one transaction record as a serializable bean. It carries an amount with its trade, create
 * and update times, a decoCateId field of the same name and type as DecoCate's, and book, tag,
 * tenant and voucher ids. Accessors store and return values unchanged, with no checks.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

public class DecoTran implements Serializable {
    /**
     * A Double wrapper, so it is null until set rather than 0.
     */
    private Double amount;
    private Integer bookId;
    private Date createTime;
    private Integer dataId;
    private Integer decoCateId;
    private Integer decoTranId;
    /**
     * A text marker, so any string given to setDeleted is stored unchanged.
     */
    private String deleted;
    private Integer tagId;
    private Integer tenantId;
    /**
     * Three Date fields are kept apart: tradeTime, createTime and updateTime are each set only
     * through their own setter.
     */
    private Date tradeTime;
    private Date updateTime;
    /**
     * A String kept alongside the updateTime Date; the two are independent, and neither setter
     * touches the other.
     */
    private String updated;
    /**
     * Never incremented here; it changes only through setVer.
     */
    private Integer ver;
    private Integer voucherId;

    public Double getAmount() {
        return this.amount;
    }

    public Integer getBookId() {
        return this.bookId;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public Integer getDataId() {
        return this.dataId;
    }

    public Integer getDecoCateId() {
        return this.decoCateId;
    }

    public Integer getDecoTranId() {
        return this.decoTranId;
    }

    public String getDeleted() {
        return this.deleted;
    }

    public Integer getTagId() {
        return this.tagId;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public Date getTradeTime() {
        return this.tradeTime;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public String getUpdated() {
        return this.updated;
    }

    public Integer getVer() {
        return this.ver;
    }

    public Integer getVoucherId() {
        return this.voucherId;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public void setDecoCateId(Integer decoCateId) {
        this.decoCateId = decoCateId;
    }

    public void setDecoTranId(Integer decoTranId) {
        this.decoTranId = decoTranId;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }

    public void setVoucherId(Integer voucherId) {
        this.voucherId = voucherId;
    }
}
