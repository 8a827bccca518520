/*
 * One product list entry with ids, names, a picture, a photo, content and timestamps, all public
 * String fields with no behavior.
 */
package com.bridarel.dandelions.bean.chanpin;

public class ChanPinFirstItemBean {
    public String id;
    public String name;
    public String pic;
    public String fwsId;
    public String createDate;
    public String updateDate;
    public String content;
    public String goodsjj;
    public String goodsname;
    public String photo;
}
