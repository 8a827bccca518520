package com.bridarel.dandelions.bean.shouye;

//首页论坛
public class ShouyeLuntan {
    /**
     * Element of ShouyeBean.ltList.
     */
    public String id;                   //帖子ID
    public String content;              //帖子内容
    public String title;                 //帖子标题
    /**
     * Follow state held as text.
     */
    public String gztype;                 //关注类型
    public String plnum;                //评论数量
    public String gznum;                //关注数量
    public String tznum;                //浏览数量

}
