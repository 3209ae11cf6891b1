/*
 * Mutable value holder for one reminder setting of a book: when to remind, how often, when the
 * last reminder fired, and sync flags. It does no scheduling itself; each accessor reads or writes
 * one field, and unset fields stay null and are left out of JsonUtils XML.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the reminds table; each field is one column, named in camelCase.
 */
public class Remind implements Serializable {
    private Integer bookId;
    private String enable;
    /**
     * Both remind dates round-trip through XML as "yyyy-MM-dd HH:mm:ss" in the default time zone,
     * so milliseconds are lost and the wall-clock time is read in the reader's zone.
     */
    private Date lastRemindTime;
    /**
     * netSync and wifiSync are text flags, not booleans; compare them as strings.
     */
    private String netSync;
    private Integer remindId;
    /**
     * An Integer with no unit fixed in this class; a null period unboxed into an int throws
     * NullPointerException.
     */
    private Integer remindPeriod;
    private Date remindTime;
    private String remindType;
    private Integer tenantId;
    private String wifiSync;

    public Integer getBookId() {
        return this.bookId;
    }

    public String getEnable() {
        return this.enable;
    }

    public Date getLastRemindTime() {
        return this.lastRemindTime;
    }

    public String getNetSync() {
        return this.netSync;
    }

    public Integer getRemindId() {
        return this.remindId;
    }

    public Integer getRemindPeriod() {
        return this.remindPeriod;
    }

    public Date getRemindTime() {
        return this.remindTime;
    }

    public String getRemindType() {
        return this.remindType;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public String getWifiSync() {
        return this.wifiSync;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setLastRemindTime(Date lastRemindTime) {
        this.lastRemindTime = lastRemindTime;
    }

    public void setNetSync(String netSync) {
        this.netSync = netSync;
    }

    public void setRemindId(Integer remindId) {
        this.remindId = remindId;
    }

    public void setRemindPeriod(Integer remindPeriod) {
        this.remindPeriod = remindPeriod;
    }

    public void setRemindTime(Date remindTime) {
        this.remindTime = remindTime;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setWifiSync(String wifiSync) {
        this.wifiSync = wifiSync;
    }
}
