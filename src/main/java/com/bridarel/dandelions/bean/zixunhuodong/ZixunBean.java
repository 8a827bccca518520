/*
 * Plain data holder whose fields are all Strings except list, which nests ZixunItemBean entries;
 * pageNo, pageSize and count are kept as text, not numbers.
 */
package com.bridarel.dandelions.bean.zixunhuodong;

import java.util.List;

public class ZixunBean {
    public String authorName;
    public String createDate;
    public String id;
    public String count;
    public List<ZixunItemBean> list;
    public String content;
    public String title;
    public String pageNo;
    public String pageSize;
    public String starttime;
    public String endtime;
    public String pic;
    public String bmFlag;
    public String bmtype;
}
