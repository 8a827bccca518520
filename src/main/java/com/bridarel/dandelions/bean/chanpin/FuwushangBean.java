/*
 * A provider's contact and profile fields, together with a list of FuwushangItemBean entries and
 * their count kept as a string.
 */
package com.bridarel.dandelions.bean.chanpin;

import java.util.List;

public class FuwushangBean {
    public String id;
    public String lxName;//联系人
    public String phone;
    public String fwInfo;
    public String address;
    public String gzType;//工种
    public String title;
    public String content;
    public String yztype;
    public String pic;
    public String fwsname;
    public String count;
    public List<FuwushangItemBean> list;
}
