package com.bridarel.dandelions.bean.shouye;

//头部轮播图项目
public class ShouyeLBTitem {
    public String id;   //String N-轮播图ID
    public String createuser;   //String N-创建用户
    /**
     * h5url is the address to open and urlname is its label.
     */
    public String h5url;  //String N-轮播图地址
    public String urlname; //String N-url名字
}
