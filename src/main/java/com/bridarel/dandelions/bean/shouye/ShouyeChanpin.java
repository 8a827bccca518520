package com.bridarel.dandelions.bean.shouye;

//首页
public class ShouyeChanpin {
    public String id;   //主键
    public String integralName;  //名字
    public String name;  //名字
    public String pic;  //picture	图片
    public String content;      //内容
    public String levelType;  //兑换级别
    /**
     * The points cost is text. Parse it before comparing it with ShouyeBean.integral.
     */
    public String level;  //兑换积分
    public String levelname;  //兑换等级名
    public String updateDate;  //更新日期
    public String createDate;  //创建时间
    public String authorId;    //创建人


}
