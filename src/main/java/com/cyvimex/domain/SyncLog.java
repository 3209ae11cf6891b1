/*
 * Holds one sync log record as a plain bean of ids, start and end times, an app type and a status,
 * each passed through its accessor unchanged. Fields start null and setters check nothing.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the sync_logs table; each field is one column, named in camelCase.
 */
public class SyncLog implements Serializable {
    private String appType;
    private Integer bookId;
    /**
     * startTime and endTime are mutable Date objects held by reference; nothing here requires
     * endTime to follow startTime.
     */
    private Date endTime;
    private Date startTime;
    /**
     * status is free text; any String, null included, is accepted.
     */
    private String status;
    private Integer syncLogId;
    private Integer tenantId;
    private Integer userId;

    public String getAppType() {
        return this.appType;
    }

    public Integer getBookId() {
        return this.bookId;
    }

    public Date getStartTime() {
        return this.startTime;
    }

    public String getStatus() {
        return this.status;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
