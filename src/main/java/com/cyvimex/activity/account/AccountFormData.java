/*
 * Plain holder for an account's editable values; it has only public fields, read and written
 * directly, and no methods.
 */
package com.cyvimex.activity.account;

public class AccountFormData {
    public String remark;
    public Integer accountId;
    public Integer subjectId;
    public String subjectName;
    public Integer accountType;
    public Double coAmount;
    public Integer ver;
    public Integer sort;
    public String currencyId;
    public boolean isCashflow;
}
