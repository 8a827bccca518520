/*
 * One nested post under a ZuireBeanItem2 row. It holds reply and like permission flags, content,
 * author fields, counts and two picture lists.
 */
package com.bridarel.dandelions.bean.faxian;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZuireBeanItem3 implements Serializable {
    public String qztype;//权限问题(0:允许回复 1:被限制不允许回复)

    public String id;//帖子Id(评论ID)
    public String dztype;//是否可点(0:可点 1:不可点)
    public String updateDate;
    public String content;
    public String photo;
    public String createDate;
    public String talkId;
    public String authorId;
    public String authorName;
    public String lt_type;// 1：图片文件  2：语音文件
    public List<String> piclist;//朋友圈评论图片
    /**
     * Kept apart from piclist as an ArrayList. The setter stores the caller's list itself, so
     * later changes to that list show through here.
     */
    public ArrayList<String> photoList_toJump;
    public void setPhotoList_toJump(ArrayList<String> photoList_toJump) {
        this.photoList_toJump = photoList_toJump;
    }
    public ArrayList<String> getPhotoList_toJump() {
        return photoList_toJump;
    }

    public String boutique;
    public String sctype;
    public String tzTitle;//朋友圈标题
    public String dznum;
    public String plnum;
    public String scnum;
    public String gznum;
    public String talktitle;//朋友圈标题
}
