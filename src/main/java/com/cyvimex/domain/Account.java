/*
 * Mutable value holder for one account, with no logic of its own. Every field is a boxed type or a
 * String, so null stands for an unset column, and JsonUtils's XStream reads and writes the fields
 * themselves, leaving null ones out of the XML. No serialVersionUID is declared, so Java derives
 * one from the class shape, and adding, removing or retyping a field makes earlier serialized
 * copies unreadable.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the accounts table; each field is one column, named in camelCase.
 */
public class Account implements Serializable {
    /**
     * Renaming any field renames its XML element too, and that XML form is shared with the server.
     */
    private Integer accountId;
    private String accountNo;
    private Integer accountType;
    private Integer bookId;
    private Double coAmount;
    private String coDay1;
    private String coDay2;
    private Integer coSubjectId;
    /**
     * Travels as "yyyy-MM-dd HH:mm:ss" in the default time zone, so milliseconds are lost on a
     * round trip: 10:15:30.250 comes back as 10:15:30.
     */
    private Date createTime;
    private Integer dataId;
    private String isCashflow;
    private String isPay;
    private String orgName;
    private Integer subjectId;
    private Integer tenantId;
    private Integer ver;

    public Integer getAccountId() {
        return this.accountId;
    }

    /**
     * Returns null when unset; unboxing that into an int throws NullPointerException.
     */
    public Integer getAccountType() {
        return this.accountType;
    }

    public Integer getBookId() {
        return this.bookId;
    }

    public Integer getCoSubjectId() {
        return this.coSubjectId;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public Integer getDataId() {
        return this.dataId;
    }

    public String getIsCashflow() {
        return this.isCashflow;
    }

    public Integer getSubjectId() {
        return this.subjectId;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public Integer getVer() {
        return this.ver;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setCoAmount(Double coAmount) {
        this.coAmount = coAmount;
    }

    public void setCoSubjectId(Integer coSubjectId) {
        this.coSubjectId = coSubjectId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public void setIsCashflow(String isCashflow) {
        this.isCashflow = isCashflow;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }
}
