/*
 * Wraps the news item list; ShouyeBean.pubinfolist holds one instance.
 */
package com.bridarel.dandelions.bean.shouye;

import java.util.List;

public class ShouyeZx {
    public List<ShouyeZxitem> list;   //资讯列表


}
