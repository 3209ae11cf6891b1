/*
 * Carries one business-type record as a serializable bean. Each field is a nullable Integer or
 * String that the setters store unchecked and the getters return unchanged, and toString joins
 * them for logging.
 */
package com.cyvimex.domain;

import java.io.Serializable;

public class BizType implements Serializable {
    /**
     * A second numeric value kept apart from bizTypeId; both are Integer wrappers, so each stays
     * null until set.
     */
    private Integer bizTypeCode;
    private Integer bizTypeId;
    private String bizTypeName;
    /**
     * Kept as text rather than a boolean, so whatever string the setter receives is stored as-is.
     */
    private String favorite;
    private String pic;

    private String remark;
    /**
     * Ordering value held as a String, not a number.
     */
    private String sort;
    private Integer tenantId;

    public Integer getBizTypeCode() {
        return this.bizTypeCode;
    }

    public Integer getBizTypeId() {
        return this.bizTypeId;
    }

    public String getBizTypeName() {
        return this.bizTypeName;
    }

    public String getFavorite() {
        return this.favorite;
    }

    public String getPic() {
        return this.pic;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getSort() {
        return this.sort;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public void setBizTypeCode(Integer bizTypeCode) {
        this.bizTypeCode = bizTypeCode;
    }

    public void setBizTypeId(Integer bizTypeId) {
        this.bizTypeId = bizTypeId;
    }

    public void setBizTypeName(String bizTypeName) {
        this.bizTypeName = bizTypeName;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public String toString() {
        // Prints bizTypeId before bizTypeCode and the rest, not in declaration order; unset fields
        // appear as the text null.
        return "BizType [bizTypeId=" + this.bizTypeId + ", bizTypeCode="
                + this.bizTypeCode + ", tenantId=" + this.tenantId + ", bizTypeName="
                + this.bizTypeName + ", remark=" + this.remark + ", sort="
                + this.sort + ", pic=" + this.pic
                + ", favorite=" + this.favorite + "]";
    }
}
