/*
 * Holds one subject record as a plain bean: each private field is read through its getter and
 * written through its setter, with no other logic between them. No constructor is declared, so the
 * implicit no-argument one leaves every field null until a setter runs. Setters store whatever
 * they are given, null included, and nothing here checks one field against another or against a
 * range. Every field type (Integer, String, Date) is itself serializable, so a whole instance can
 * pass through Java serialization.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the subjects table; each field is one column, named in camelCase.
 */
public class Subject implements Serializable {
    /**
     * Ids are boxed Integer, so an unset id is null; unboxing one into an int, as in a comparison
     * with an int, throws NullPointerException.
     */
    private Integer bookId;
    /**
     * Held by reference: the Date passed to setCreateTime and the one getCreateTime returns are
     * the same mutable object, so changing it later changes this record too.
     */
    private Date createTime;
    private Integer currencyId;
    private Integer dataId;
    /**
     * deleted, favorite, invisible, isAccount, isDefault and stick are Strings, not booleans; this
     * class accepts any text for them, so callers must compare the exact stored value.
     */
    private String deleted;
    private String drcr;
    private String favorite;
    private String invisible;
    private String isAccount;
    private String isDefault;
    private String pic;
    private Integer pid;
    /**
     * rank and sort are kept exactly as given; this class orders nothing by them, and either may
     * be null.
     */
    private Integer rank;
    private String remark;
    private Integer sort;
    private String stick;
    private String subjectCate;
    private String subjectCode;
    private Integer subjectId;
    private String subjectName;
    private Integer tenantId;
    private Date updateTime;
    /**
     * ver is stored as given; nothing here increments it when other fields change.
     */
    private Integer ver;

    public Integer getBookId() {
        return this.bookId;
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

    public String getDrcr() {
        return this.drcr;
    }

    public String getFavorite() {
        return this.favorite;
    }

    public String getInvisible() {
        return this.invisible;
    }

    public String getIsAccount() {
        return this.isAccount;
    }

    public String getIsDefault() {
        return this.isDefault;
    }

    public String getPic() {
        return this.pic;
    }

    public Integer getPid() {
        return this.pid;
    }

    public Integer getRank() {
        return this.rank;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getSort() {
        return this.sort;
    }

    public String getStick() {
        return this.stick;
    }

    public String getSubjectCate() {
        return this.subjectCate;
    }

    public String getSubjectCode() {
        return this.subjectCode;
    }

    public Integer getSubjectId() {
        return this.subjectId;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public Integer getVer() {
        return this.ver;
    }

    /**
     * Like every setter here, it only assigns its field: no validation, no defaulting, and no
     * effect on updateTime or ver.
     */
    public void setBookId(Integer bookId) {
        this.bookId = bookId;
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

    public void setDrcr(String drcr) {
        this.drcr = drcr;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setInvisible(String invisible) {
        this.invisible = invisible;
    }

    public void setIsAccount(String isAccount) {
        this.isAccount = isAccount;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setStick(String stick) {
        this.stick = stick;
    }

    public void setSubjectCate(String subjectCate) {
        this.subjectCate = subjectCate;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }
}
