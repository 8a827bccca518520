/*
 * Holds a logged-in user's account fields as public Strings, including the token key, role names
 * and company type. It has no behavior.
 */
package com.bridarel.dandelions.bean;

public class LoginBean {
    public String idcardType;
    public String createDate;
    public String updateDate;
    public String id;
    public String name;
    public String loginName;
    public String phone;
    public String tokenKey;
    public String admin;
    public String loginFlag;
    public String appId;
    public String hyId;
    public String isNewRecord;
    public String roleNames;
    public String roleEnNames;
    public String companyType;//公司类型
}
