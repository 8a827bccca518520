/*
 * Plain holder of fifteen String fields, held by ZuoZheDetailBean.ltForum; fields ending in num
 * stay text, so callers must parse them before doing arithmetic.
 */
package com.bridarel.dandelions.bean.zuozhedetail;

public class LunTanDetailBean {
    public String title;
    public String boutique;
    public String tznum;
    public String authorName;
    public String scnum;
    public String plnum;
    public String content;
    public String photo;
    public String createDate;
    public String id;
    public String updateDate;
    public String authorId;
    public String gztype;
    public String gznum;
    public String dznum;
}
