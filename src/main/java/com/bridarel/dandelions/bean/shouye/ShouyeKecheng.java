package com.bridarel.dandelions.bean.shouye;

//首页
public class ShouyeKecheng {
    /**
     * kcTitle and title are separate keys. Both are kept.
     */
    public String kcTitle;   //课程标题
    public String id;  //课程ID
    public String files;  //头像地址
    public String content;      //内容
    public String title;  //课程名字


}
