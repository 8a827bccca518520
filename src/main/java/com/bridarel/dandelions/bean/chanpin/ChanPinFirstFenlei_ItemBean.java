/*
 * One goods entry under a category. It holds ids, names, a photo, two prices and status codes,
 * each as a public String field.
 */
package com.bridarel.dandelions.bean.chanpin;

public class ChanPinFirstFenlei_ItemBean {
    public String id;
    public String spnum;
    public String fwname;
    public String goodsjj;
    public String photo;
    public String yPrice;
    public String sPrice;
    public String goodsinfo;
    public String goodsname;
    public String fwsid;
    public String typeid;
    public String sjzt;
    public String shzt;
    public String typename;
}
