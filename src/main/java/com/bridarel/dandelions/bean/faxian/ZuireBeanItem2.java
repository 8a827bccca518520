/*
 * Describes one row of a content list, covering posts, comments, goods, orders and cards through a
 * wide set of optional fields. Nearly every field is a String. The exceptions are tousuFlag, an
 * int and the only field with accessors, and piclist and ltPosets, which hold picture strings and
 * nested ZuireBeanItem3 posts.
 */
package com.bridarel.dandelions.bean.faxian;

import java.io.Serializable;
import java.util.List;

public class ZuireBeanItem2 implements Serializable {
    public String scnum;
    public String sctype;
    public String boutique;
    public String forumId;
    public String talkId;//帖子Id
    public String companyid;
    public String fwsId;
    public String authorId;
    public String photo;
    public String yfamount;
    public String famount;
    public String zfAmount;
    public String ordercode;
    public String postType;//0 一般 文字/1 有图/2 有音频(语音) 3 有视频
    public String tzTitle;//帖子标题一(贴子标题空的话，取Type-1为用户名，取Type-2为帖子标题一)
    public String dznum;
    public String talktitle;
    /**
     * Nested posts under this row, each a ZuireBeanItem3.
     */
    public List<ZuireBeanItem3> ltPosets;
    public String zzdznum;
    public String zzftnum;
    public String id;//帖子Id(评论ID)
    public String content;//内容(评论详情)
    public String title;//标题(自定义帖子一)(贴子标题空的话，取Type-1为用户名，取Type-2为帖子标题一)
    public String firstid;//一级评论id
    public String parentid;//二级评论id
    public String status;//评论状态(0：待回复；1：已回复)
    public String type;
    public String createDate;//创建时间
    public String updateDate;//更新时间
    public String name;//模块类型名称
    public String plnum;//头部 点赞数和评论数
    public String nickname;
    public String commet;
    public String qztype;
    public String gznum;
    public String gztype;
    public String xxnum;
    public String jqnum;//朋友圈(发成功了则是true,没发是false)

    public String fwname;//商品服务商名称
    public String authorName;//发布者名字
    public String goodsid;
    public String goodsname;//商品名称
    public String goodsjj;//商品简介
    public String yPrice;//原价
    public String plid;//评论id

    public String hyname;//朋友圈名字
    public String files;
    public String shopfile;
    public String userid;
    public String ydtype;
    public String starttime;
    public String endtime;
    public String currentpos;
    public String username;
    public String useType;
    public String cardnum;
    public String cardFlag;
    public String timeday;
    public String dztype;
    public String num;
    public String hyAmount;
    /**
     * Unlike the other flags this is a primitive int, so it reads as 0 when never set, which is
     * the not-yet-complained state.
     */
    public int tousuFlag;//是否已经投诉过(0未投诉，1已投诉)
    public List<String> piclist;//朋友圈评论图片
    public String spid;
    public String ssStatus;
    public String zfStatus;//付款状态
    public String letype;
    public String lestatus;
    public String orderStatus;//00:服务，01:产品，02:朋友圈，03:众筹，04:留言帖子
    public String tznum;

    /**
     * 每日一句 列表中使用到的数据
     */
    public String ftNum;

    /**
     * Only tousuFlag has a getter and setter; every other field is read and written directly.
     */
    public int getTousuFlag() {
        return tousuFlag;
    }

    public void setTousuFlag(int tousuFlag) {
        this.tousuFlag = tousuFlag;
    }
}
