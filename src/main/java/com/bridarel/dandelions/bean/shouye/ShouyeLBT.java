/*
 * Wraps the header carousel item list; ShouyeBean.sxyLbt holds one.
 */
package com.bridarel.dandelions.bean.shouye;

import java.util.List;

//头部轮播图
public class ShouyeLBT {
    public List<ShouyeLBTitem> listp;   //轮播图列表
}
