/*
 * Holds status fields such as code and vld beside nested payloads: a content list, a provider, two
 * product lists and payment data. Every other field is a flat String. The class is Serializable,
 * as is ZuireBeanItem1, which list points to.
 */
package com.bridarel.dandelions.bean.faxian;

import com.bridarel.dandelions.bean.chanpin.ChanPinFirstBean;
import com.bridarel.dandelions.bean.chanpin.FuwushangBean;

import java.io.Serializable;

public class ZuireBean implements Serializable {
    public String msg;//描述
    public String code;
    /**
     * Despite its name, this holds a single ZuireBeanItem1. The rows sit in that object's own list
     * field.
     */
    public ZuireBeanItem1 list;
    public FuwushangBean fws;
    public String type;
    public String parentid;
    public String firstid;
    public String gender;
    public String hyid;
    public String goodsid;
    public String courseid;
    public String id;
    public String idCard;
    public String title;
    public String name;
    public String status;
    public String userid;
    public String remarks;
    public String zfStatus;//付款状态
    public String photo;
    public String nikename;
    public String authorId;
    public String qxtype;
    public String hangyName;
    public String content;
    public String commet;
    public String pic;
    public String phone;
    public String birthday;
    public String company;
    public String occupation;
    public String url;
    /**
     * shoplist and cplist share ChanPinFirstBean's shape of goods, items and paging strings.
     */
    public ChanPinFirstBean shoplist;
    public ChanPinFirstBean cplist;
    public String qdtype;
    public String num;
    public String amount;
    public String dtime;
    public String ordercode;
    public String token;
    public String zjid;
    public String vld;
    public String fwsId;
    public String typeid;
    public String spid;
    public String text1;
    public String text2;
    public String famount;
    public String orderId;
    public String pageNo;
    public String pageSize;
    /**
     * The payment fields come back in WxPay's shape.
     */
    public WxPay apppay;
}
