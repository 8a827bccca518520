package com.bridarel.dandelions.bean.shangxueyuan;

/**
 * Element of ShouyeBean.zrlist.
 */
public class SxyZuireBean{
    public String id;                   //String N-课程ID
    public String name;                 //String N-教师名字
    public String boutique;             //String N-是否精品
    public String labe;                 //String N-课程类别
    /**
     * The counts are text. Sorting them as strings puts "10" before "9", so parse them before
     * ordering.
     */
    public String dznum;                //String N-点赞数量
    public String gznum;                //String N-关注数量
    public String xxnum;                //String N-新学习数量
    public String plnum;                //String N-评论数量
    public String scnum;                //String N-收藏数量
    public String files;                //String N-图片地址
    public String createDate;           //String N-创建时间
    public String isfb;                 //String N-是否发布
    public String preview;              //String N-教师简介
    public String content;              //String N-内容
    public String title;                //String N-课程名称
    public String remarks;              //String N-备注信息
}
