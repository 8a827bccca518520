/*
 * Carries one record or page of content: totals such as count and like counts, product details
 * with prices, order fields and post ids. Its rows are held as ZuireBeanItem2 entries. Apart from
 * that list, every field is a String.
 */
package com.bridarel.dandelions.bean.faxian;

import java.io.Serializable;
import java.util.List;

public class ZuireBeanItem1 implements Serializable {
    public String zzdznum;//发朋友圈共获得点赞数
    public String zzftnum;
    /**
     * The row entries. Each one is a ZuireBeanItem2, which can nest further posts as
     * ZuireBeanItem3.
     */
    public List<ZuireBeanItem2> list;
    public String createDate;
    public String title;
    public String scnum;
    public String sctype;
    public String postType;
    public String boutique;
    public String forumId;
    public String tokenKey;
    public String companyid;
    public String fwsid;
    public String content;
    public String qdtype;
    public String content2;
    public String authorId;
    public String id;
    public String spid;//商品id
    public String photo;//照片
    public String yfamount;//原价
    public String ordercode;//订单号
    public String remarks;
    public String fwname;//商品服务商名称
    public String spnum;
    public String shzt;//审核
    public String sjzt;//上架
    public String plnum;//评论数
    public String title2;
    public String authorName;//发布者名字
    public String goodsname;//商品名称
    public String goodsjj;//商品简介
    public String goodsinfo;//详情
    public String typeid;//分类id
    public String typename;//分类名字
    public String dznum;
    public String famount;//现价
    public String sPrice;//现价
    public String yPrice;//原价
    public String zfAmount;
    public String tznum;
    public String bqId;//商品标签id
    public String talkId;//发贴id
    public String talktitle;
    public String tzTitle;
    public String contact;//联系人
    /**
     * A total kept as text, like the other number-like fields here.
     */
    public String count;
}
