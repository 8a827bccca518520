/*
 * One provider entry that repeats the parent's contact and profile fields and adds gznum. Every
 * field is a public String.
 */
package com.bridarel.dandelions.bean.chanpin;

public class FuwushangItemBean {
    public String id;
    public String fwsname;
    public String lxName;//联系人
    public String phone;
    public String fwInfo;
    public String address;
    public String gzType;
    public String title;
    public String content;
    public String yztype;
    public String pic;
    public String gznum;
}
