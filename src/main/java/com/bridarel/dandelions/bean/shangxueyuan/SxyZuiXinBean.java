package com.bridarel.dandelions.bean.shangxueyuan;

/**
 * Element of ShouyeBean.zxlist. Its field set matches SxyZuireBean one for one.
 */
public class SxyZuiXinBean{
    public String id;                   //课程ID
    public String name;                 //教师名字
    public String boutique;             //是否精品
    public String labe;                 //课程类别
    public String dznum;                //点赞数量
    public String gznum;                //关注数量
    public String xxnum;                //新学习数量
    public String plnum;                //评论数量
    public String scnum;                //收藏数量
    public String files;                //图片地址
    public String createDate;           //创建时间
    public String isfb;                //是否发布
    public String preview;              //String N-教师简介
    public String remarks;              //String N-备注信息
    public String content;              //详情内容
    public String title;                //课程名称


}
