/*
 * Holds one user record as a plain bean of account, contact and profile fields, each passed
 * through its accessor unchanged. No constructor is declared, so every field starts null. Setters
 * accept any value, null included, and no field is derived from another. As with the other records
 * here, equals and hashCode are not overridden, so equality is by object identity.
 */
package com.cyvimex.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the users table; each field is one column, named in camelCase.
 */
public class User implements Serializable {
    /**
     * birthday and lastLoginTime are mutable Date objects held by reference, so a caller who
     * changes the Date after setting it also changes this record.
     */
    private Date birthday;
    private String city;
    private String email;
    private String gender;
    private Date lastLoginTime;
    private String mobile;
    private String nickname;
    /**
     * password holds whatever String the caller sets, and getPassword returns that same String;
     * this class transforms nothing.
     */
    private String password;
    private String pic;
    private String professional;
    private String province;
    /**
     * pwdLength is set on its own; setPassword does not update it, so the two agree only if
     * callers set both.
     */
    private Integer pwdLength;
    private Integer tenantId;
    private Integer userId;
    private String username;

    public Date getBirthday() {
        return this.birthday;
    }

    public String getCity() {
        return this.city;
    }

    public String getEmail() {
        return this.email;
    }

    public String getGender() {
        return this.gender;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPic() {
        return this.pic;
    }

    public String getProfessional() {
        return this.professional;
    }

    public String getProvince() {
        return this.province;
    }

    public Integer getPwdLength() {
        return this.pwdLength;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public String getUsername() {
        return this.username;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPwdLength(Integer pwdLength) {
        this.pwdLength = pwdLength;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
