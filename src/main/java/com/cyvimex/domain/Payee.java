/*
 * Mutable value holder for one payee of a book, with contact details and String flags, and no
 * logic beyond plain accessors. Every field may be null, and XStream in JsonUtils maps the fields
 * by name, skipping nulls, so a field rename changes the XML shared with the server. No
 * serialVersionUID is declared, so Java's derived one shifts with any field change.
 */
package com.cyvimex.domain;

import java.io.Serializable;

/**
 * Row of the payees table; each field is one column, named in camelCase.
 */
public class Payee implements Serializable {
    private Integer bookId;
    private Integer dataId;
    private String deleted;
    /**
     * Stored as given, with no format check in this class; ValidateUtils.isEmail can test it but
     * throws NullPointerException on null, so check for null first.
     */
    private String email;
    /**
     * favorite and isDefault are text flags, so compare them as strings.
     */
    private String favorite;
    private String groupCode;
    private String im;
    private String isDefault;
    private String mobile;
    /**
     * Use equals rather than == to compare two payee ids, since boxed Integers outside -128 to 127
     * are distinct objects; unboxing null throws NullPointerException.
     */
    private Integer payeeId;
    private String payeeName;
    private String remark;
    private Integer tenantId;
    /**
     * Like the other fields, this is absent from the XML when null, not written as zero.
     */
    private Integer ver;

    public Integer getBookId() {
        return this.bookId;
    }

    public Integer getDataId() {
        return this.dataId;
    }

    public String getDeleted() {
        return this.deleted;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFavorite() {
        return this.favorite;
    }

    public String getGroupCode() {
        return this.groupCode;
    }

    public String getIm() {
        return this.im;
    }

    public String getIsDefault() {
        return this.isDefault;
    }

    public String getMobile() {
        return this.mobile;
    }

    public Integer getPayeeId() {
        return this.payeeId;
    }

    public String getPayeeName() {
        return this.payeeName;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public Integer getVer() {
        return this.ver;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPayeeId(Integer payeeId) {
        this.payeeId = payeeId;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }
}
