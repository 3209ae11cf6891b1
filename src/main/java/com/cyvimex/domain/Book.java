/*
 * Mutable value holder for one book, with only field storage and accessors. The Integer and Date
 * fields stay null until set, and each String flag is kept as text with no boolean conversion.
 * Java computes the serial version from the class shape, since none is declared, so changing the
 * field list breaks earlier serialized copies.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the books table; each field is one column, named in camelCase.
 */
public class Book implements Serializable {
    private Integer bookId;
    private String bookName;
    /**
     * Both dates here pass through XML at whole-second precision with no zone, read in the
     * reader's default zone: 10:00 written at UTC+8 and read at UTC+0 names an instant eight hours
     * later.
     */
    private Date createTime;
    private Integer currencyId;
    private Integer dataId;
    private String deleted;
    private String isDefault;
    private Date lastTime;
    private String remark;
    private Integer tenantId;
    private String updated;
    private Integer ver;

    /**
     * Compare ids with equals, not ==, since == on two Integer objects compares references outside
     * the cached range -128 to 127; a null id unboxed to int throws NullPointerException.
     */
    public Integer getBookId() {
        return this.bookId;
    }

    public String getBookName() {
        return this.bookName;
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

    public String getIsDefault() {
        return this.isDefault;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public String getUpdated() {
        return this.updated;
    }

    public Integer getVer() {
        return this.ver;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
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

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }
}
