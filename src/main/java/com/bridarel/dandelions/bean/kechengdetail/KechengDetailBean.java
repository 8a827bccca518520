package com.bridarel.dandelions.bean.kechengdetail;

import java.util.List;

//课程首页
public class KechengDetailBean {
    /**
     * Every field is a String, including counts, flags and dates, so numbers must be parsed before
     * any arithmetic or numeric sorting. A field that is never set stays null.
     */
    public String id;                   //String	N-课程ID
    public String boutique;             //String	N-是否精品
    public String name;                 //String	N-教师名字
    public String labe;                 //String	N-课程类别
    public String gztype;               //String	N-判断是否关注
    public String gznum;                //String	N-关注数量
    public String dztype;               //String	N-判断是否点赞
    public String dznum;                //String	N-点赞数量
    public String plnum;                //String	N-评论数量
    public String scnum;                //String	N-收藏数量
    public String xxnum;                //String	N-学习数量
    public String title;                //String	N-课程名称
    public String createDate;           //String	N-创建时间
    public String updateDate;           //String	N-修改时间
    public String typeid;               //String	N-类别名称
    public String content;              //String	N-详情内容
    public String files;             //String	N-图片地址
    public String preview;              //String	N-教师简介
    public String remarks;              //String	N-备注信息
    public String sctype;               //String	N-是否收藏（判断是否收藏）
    public String qxtype;               //String	N-购买（权限）
    public String isfb;                 //String	N-是否发布
    public String num;                  //String	N-课程购买数量
    /**
     * Course → chapters → lessons. Each chapter holds its lessons in listle. The list may be null
     * or empty, so check it before iterating.
     */
    public List<KechengDetail_ZhangjieBean> sxyChapterList;
}
