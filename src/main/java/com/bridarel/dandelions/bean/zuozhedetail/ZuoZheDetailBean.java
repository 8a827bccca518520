/*
 * Plain holder mixing String fields with two nested objects: list holds a single
 * ZuoZheDetailItemBean, not a collection, and ltForum holds one LunTanDetailBean.
 */
package com.bridarel.dandelions.bean.zuozhedetail;

public class ZuoZheDetailBean {
    public String authorId;
    public String vld;
    public String pagenum;
    public String llnum;
    public String forumId;
    public String letterid;
    public String postsId;

    public String token;
    public String talkId;
    public String pageNo;
    public String firstid;
    public String type;
    public String pageSize;
    public ZuoZheDetailItemBean list;
    public LunTanDetailBean ltForum;
    public String id;
    public String msg;
}
