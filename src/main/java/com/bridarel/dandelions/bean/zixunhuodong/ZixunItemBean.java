/*
 * Plain holder of ten public String fields for one entry of a ZixunBean list; nothing is parsed.
 */
package com.bridarel.dandelions.bean.zixunhuodong;

public class ZixunItemBean {
    public String id;
    public String pic;
    public String updateDate;
    public String authorName;
    public String title;
    public String starttime;
    public String endtime;
    public String content;
    public String authorId;
    public String createDate;
}
