/*
 * Holds one category record as a serializable bean. Each field is stored and returned unchanged by
 * plain accessors with no checks or defaults, so every wrapper and reference starts out null.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

public class DecoCate implements Serializable {
    private Integer bookId;
    private String cateGroup;
    private String cateName;
    /**
     * The setter keeps the Date reference it is given, so later changes to that same Date object
     * show through the getter.
     */
    private Date createTime;
    private Integer dataId;
    private Integer decoCateId;
    /**
     * Both markers are Strings rather than booleans, so any text passed to their setters is kept
     * as-is.
     */
    private String deleted;
    private Integer tenantId;
    private String updated;
    /**
     * Nothing in this class increments this value; it changes only through setVer.
     */
    private Integer ver;

    public Integer getBookId() {
        return this.bookId;
    }

    public String getCateGroup() {
        return this.cateGroup;
    }

    public String getCateName() {
        return this.cateName;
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

    public String getDeleted() {
        return this.deleted;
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

    public void setCateGroup(String cateGroup) {
        this.cateGroup = cateGroup;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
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

    public void setDeleted(String deleted) {
        this.deleted = deleted;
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
