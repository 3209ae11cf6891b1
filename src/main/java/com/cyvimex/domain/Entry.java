/*
 * Mutable value holder for one ledger entry row, with no computation of its own: amount,
 * inputAmount, drcr and sign sit side by side, and nothing in this class derives one from another.
 * Every field is boxed or a String, so unset means null, and JsonUtils's XStream carries the
 * fields directly, skipping the null ones. No serialVersionUID is declared, so the derived one
 * changes whenever the field list does.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the entrys table; each field is one column, named in camelCase.
 */
public class Entry implements Serializable {
    /**
     * Double amounts are binary fractions: 0.1 + 0.2 gives 0.30000000000000004, so round them
     * before comparing or totalling.
     */
    private Double amount;
    private Integer bookId;
    /**
     * All three dates go through XML as "yyyy-MM-dd HH:mm:ss" with no zone and are read in the
     * reader's default time zone, so 10:00 written at UTC+8 and read at UTC+0 names an instant
     * eight hours later.
     */
    private Date createTime;
    private Integer currencyId;
    private Integer dataId;
    private String deleted;
    /**
     * Held as plain text; this class checks none of its values.
     */
    private String drcr;
    /**
     * Compare ids with equals rather than ==, because == on Integer objects compares references
     * outside -128 to 127; a null id unboxed into an int throws NullPointerException.
     */
    private Integer entryId;
    private Integer entryNo;
    private String entryType;
    private Double inputAmount;
    private Integer mateSubjectId;
    private String paidStatus;
    private String showable;
    private Integer sign;
    private Integer subjectId;
    private Integer tenantId;
    /**
     * Kept only to the second through XML: 09:30:00.750 returns as 09:30:00, so two entries traded
     * in the same second can compare equal.
     */
    private Date tradeTime;
    private Date updateTime;
    private String updated;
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

    public Integer getCurrencyId() {
        return this.currencyId;
    }

    public Integer getDataId() {
        return this.dataId;
    }

    public String getDeleted() {
        return this.deleted;
    }

    public String getDrcr() {
        return this.drcr;
    }

    public Integer getEntryId() {
        return this.entryId;
    }

    public Integer getEntryNo() {
        return this.entryNo;
    }

    public Double getInputAmount() {
        return this.inputAmount;
    }

    public Integer getMateSubjectId() {
        return this.mateSubjectId;
    }

    public String getShowable() {
        return this.showable;
    }

    public Integer getSubjectId() {
        return this.subjectId;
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

    public void setCurrencyId(Integer currencyId) {
        this.currencyId = currencyId;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setDrcr(String drcr) {
        this.drcr = drcr;
    }

    public void setEntryId(Integer entryId) {
        this.entryId = entryId;
    }

    public void setEntryNo(Integer entryNo) {
        this.entryNo = entryNo;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public void setInputAmount(Double inputAmount) {
        this.inputAmount = inputAmount;
    }

    public void setMateSubjectId(Integer mateSubjectId) {
        this.mateSubjectId = mateSubjectId;
    }

    public void setShowable(String showable) {
        this.showable = showable;
    }

    public void setSign(Integer sign) {
        this.sign = sign;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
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

    public void setVoucherId(Integer voucherId) {
        this.voucherId = voucherId;
    }
}
