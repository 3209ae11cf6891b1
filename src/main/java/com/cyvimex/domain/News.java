/*
 * Mutable value holder for one news item: title, content, creation time and a scanned flag, with
 * no behaviour beyond field access. Fields stay null until set and are left out of JsonUtils XML
 * while null.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the newss table; each field is one column, named in camelCase.
 */
public class News implements Serializable {
    /**
     * May hold markup-like text; as an XML element value, XStream escapes & and <, so they
     * round-trip intact.
     */
    private String content;
    private Date createTime;
    private Integer dataId;
    private Integer newsId;
    /**
     * A String flag, not a boolean; compare it as text.
     */
    private String scanned;
    private Integer tenantId;
    private String title;

    public String getContent() {
        return this.content;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public Integer getDataId() {
        return this.dataId;
    }

    public Integer getNewsId() {
        return this.newsId;
    }

    public String getScanned() {
        return this.scanned;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
    }

    public void setScanned(String scanned) {
        this.scanned = scanned;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
