/*
 * Holds one voucher record as a plain bean: ids, trade and record times, a payee, tags, a remark
 * and text flags, each passed through its accessor unchanged. No constructor is declared, so every
 * field starts null. Setters store whatever they are given and never touch another field, so
 * updateTime, updated and ver change only when a caller sets them. All field types are
 * serializable, so a whole instance can pass through Java serialization.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the vouchers table; each field is one column, named in camelCase.
 */
public class Voucher implements Serializable {
    private String actionType;
    private String activity;
    private String bizType;
    private Integer bookId;
    /**
     * createTime, tradeTime and updateTime are mutable Date objects held by reference; getters
     * hand out the same instance the setter received.
     */
    private Date createTime;
    private Integer dataId;
    /**
     * deleted and updated are Strings, not booleans; this class accepts any text for them.
     */
    private String deleted;
    /**
     * payeeId is a bare id; this class holds no payee object and checks nothing about it.
     */
    private Integer payeeId;
    private String pic;
    private String remark;
    /**
     * tags is one String, kept exactly as set; nothing here splits it or links it to VoucherTag
     * rows.
     */
    private String tags;
    private Integer tenantId;
    private Date tradeTime;
    private Date updateTime;
    private String updated;
    /**
     * ver may be null; unboxing it into an int throws NullPointerException.
     */
    private Integer ver;
    private Integer voucherId;

    public String getActivity() {
        return this.activity;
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

    public String getDeleted() {
        return this.deleted;
    }

    public Integer getPayeeId() {
        return this.payeeId;
    }

    public String getPic() {
        return this.pic;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getTags() {
        return this.tags;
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

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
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

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setPayeeId(Integer payeeId) {
        this.payeeId = payeeId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTags(String tags) {
        this.tags = tags;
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
