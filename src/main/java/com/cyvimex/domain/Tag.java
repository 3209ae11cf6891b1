/*
 * Holds one tag record as a plain bean: a name, a type, ids and text flags, each read and written
 * through its accessor with nothing in between. With no constructor declared, every field starts
 * null. Setters store any value given, and the class defines no equals or hashCode, so two tags
 * with the same fields are still different objects to equals.
 */
package com.cyvimex.domain;

import java.io.Serializable;

/**
 * Row of the tags table; each field is one column, named in camelCase.
 */
public class Tag implements Serializable {
    /**
     * Ids are boxed Integer and may be null; unboxing a null one throws NullPointerException.
     */
    private Integer bookId;
    private Integer dataId;
    /**
     * deleted, favorite and invisible are Strings, so their meaning rests on the exact text
     * stored; nothing here limits it.
     */
    private String deleted;
    private String favorite;
    private String invisible;
    private Integer tagId;
    private String tagName;
    private String tagType;
    private Integer tenantId;
    /**
     * ver is only stored; no setter here changes it.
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

    public String getFavorite() {
        return this.favorite;
    }

    public String getInvisible() {
        return this.invisible;
    }

    public Integer getTagId() {
        return this.tagId;
    }

    public String getTagName() {
        return this.tagName;
    }

    public String getTagType() {
        return this.tagType;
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

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setInvisible(String invisible) {
        this.invisible = invisible;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }
}
