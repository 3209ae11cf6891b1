/*
 * Mutable value holder for one budget, linking an amount to a book and a subject by id. It holds
 * no logic: each accessor reads or writes one field, and every field may be null until set.
 * XStream in JsonUtils maps the fields directly by name, so renaming one changes the XML the
 * server sees.
 */
package com.cyvimex.domain;

import java.io.Serializable;

/**
 * Row of the budgets table; each field is one column, named in camelCase.
 */
public class Budget implements Serializable {
    /**
     * Stored as binary floating point, so 0.1 plus 0.2 sums to 0.30000000000000004 unless it is
     * rounded before display or comparison.
     */
    private Double amount;
    private Integer bookId;
    private Integer budgetId;
    private String budgetName;
    /**
     * Kept as free text; this class checks no allowed values.
     */
    private String budgetType;
    private Integer dataId;
    private String deleted;
    private Integer subjectId;
    private Integer tenantId;
    private String updated;
    /**
     * Like every field, this is written to XML only when non-null, so a null ver is absent from
     * the element rather than empty.
     */
    private Integer ver;

    public Double getAmount() {
        return this.amount;
    }

    public Integer getBookId() {
        return this.bookId;
    }

    public Integer getBudgetId() {
        return this.budgetId;
    }

    public String getBudgetName() {
        return this.budgetName;
    }

    public String getBudgetType() {
        return this.budgetType;
    }

    public Integer getDataId() {
        return this.dataId;
    }

    public String getDeleted() {
        return this.deleted;
    }

    public Integer getSubjectId() {
        return this.subjectId;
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

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setBudgetId(Integer budgetId) {
        this.budgetId = budgetId;
    }

    public void setBudgetName(String budgetName) {
        this.budgetName = budgetName;
    }

    public void setBudgetType(String budgetType) {
        this.budgetType = budgetType;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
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
