/*
 * Holds one link between a voucher and a tag, by id only, as a plain bean whose fields start null
 * and pass through their accessors unchanged.
 */
package com.cyvimex.domain;

import java.io.Serializable;

/**
 * Row of the voucher_tags table; each field is one column, named in camelCase.
 */
public class VoucherTag implements Serializable {
    private Integer bookId;
    private Integer tagId;
    private Integer tenantId;
    private Integer ver;
    /**
     * voucherId and tagId are bare Integers; no object is held, and nothing here checks that a
     * pair is unique or that either id exists.
     */
    private Integer voucherId;
    private Integer voucherTagId;

    public Integer getBookId() {
        return this.bookId;
    }

    public Integer getTagId() {
        return this.tagId;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public Integer getVer() {
        return this.ver;
    }

    public Integer getVoucherId() {
        return this.voucherId;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }

    public void setVoucherId(Integer voucherId) {
        this.voucherId = voucherId;
    }
}
