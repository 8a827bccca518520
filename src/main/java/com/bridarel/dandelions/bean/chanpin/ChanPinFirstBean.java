/*
 * Groups a product category's name and content with its goods and item lists, plus paging values
 * kept as strings.
 */
package com.bridarel.dandelions.bean.chanpin;

import java.util.List;

public class ChanPinFirstBean {
    public String name;
    public List<ChanPinFirstFenlei_ItemBean> shoppingGoods;
    public List<ChanPinFirstItemBean> list;
    public String content;
    public String pageNo;
    public String pageSize;
    public String count;
}
