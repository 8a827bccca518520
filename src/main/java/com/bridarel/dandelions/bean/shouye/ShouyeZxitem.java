package com.bridarel.dandelions.bean.shouye;

//首页
public class ShouyeZxitem {
    /**
     * The only field in an info item.
     */
    public String title;   //Y	新闻名称


}
