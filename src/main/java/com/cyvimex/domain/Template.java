/*
 * Holds one template record as a plain bean: a name, a remark, tags and the ids of an account,
 * business type, category and payee, each passed through its accessor unchanged. Every field
 * starts null, and setters accept any value, null included.
 */
package com.cyvimex.domain;

import java.io.Serializable;

/**
 * Row of the templates table; each field is one column, named in camelCase.
 */
public class Template implements Serializable {
    /**
     * The referenced ids are plain Integers; nothing here checks that they point at existing rows,
     * and any of them may be null.
     */
    private Integer accountId;
    private Integer bizTypeId;
    private Integer categoryId;
    private Integer payeeId;
    private String remark;
    /**
     * tags is one String, not a list; this class neither splits nor parses it.
     */
    private String tags;
    private Integer templateId;
    private String templateName;
    private Integer tenantId;

    public Integer getAccountId() {
        return this.accountId;
    }

    public Integer getBizTypeId() {
        return this.bizTypeId;
    }

    public Integer getCategoryId() {
        return this.categoryId;
    }

    public Integer getPayeeId() {
        return this.payeeId;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getTags() {
        return this.tags;
    }

    public Integer getTemplateId() {
        return this.templateId;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setBizTypeId(Integer bizTypeId) {
        this.bizTypeId = bizTypeId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setPayeeId(Integer payeeId) {
        this.payeeId = payeeId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }
}
