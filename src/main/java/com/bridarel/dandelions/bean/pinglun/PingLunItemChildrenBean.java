package com.bridarel.dandelions.bean.pinglun;

/**
 * A reply under a PingLunItemBean. puserid and puname name the user being replied to.
 */
public class PingLunItemChildrenBean {
    public String id;           //主键
    public String  userid;      //String	N-用户id
    public String posts_id;     //posts_id 文章ID
    public String puserid;      //puserid回帖用户
    public String puname;      //puname回帖用户名
    public String commet;          //评论
    public String dzNum;           //点赞数量
    public String plNum;           //评论数量
    public String parentid ;         //parentid 回帖ID
    public String photo;        //头像地址
    public String userName;     //用户名
    public String dztype;      //点赞状态
    public String createDate;   //createDate 创建时间
}
