/*
 * Holds one first-level comment and the replies loaded for it, filled through setters. getItemType
 * always returns 1, which a multi-item list adapter uses to choose this row's layout over other
 * row types. The fields are private and read only through getters, except checkMore, which has
 * only a setter.
 */
package com.bridarel.dandelions.bean.pinglun;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A first-level comment row of the comment sheet (item type 1), with its loaded replies.
 */
public class FirstLevelBean implements MultiItemEntity {
    private String id;
    private String content;
    private String headImg;
    private String userName;
    /**
     * Stored as a long number; no unit or formatting is applied here.
     */
    private long createTime;
    /**
     * An int flag; the class gives no meaning to its values.
     */
    private int isLike;
    private int likeCount;
    private long totalCount;
    /** Index of this comment in the screen's list of first-level comments. */
    private int position;
    private int positionCount;
    /** Reply count the server reports for this comment. */
    private int secondLevelBeans_Numbers;
    /** True while the replies of this comment are expanded. */
    private boolean checkMore;
    /**
     * Null until set. Its size can be smaller than secondLevelBeans_Numbers when only some replies
     * are loaded.
     */
    private List<SecondLevelBean> secondLevelBeans;

    @Override
    public int getItemType() {
        return 1;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getHeadImg() { return headImg; }
    public void setHeadImg(String headImg) { this.headImg = headImg; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getIsLike() { return isLike; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public long getTotalCount() { return totalCount; }
    public void setTotalCount(long totalCount) { this.totalCount = totalCount; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getPositionCount() { return positionCount; }
    public void setPositionCount(int positionCount) { this.positionCount = positionCount; }
    public int getSecondLevelBeans_Numbers() { return secondLevelBeans_Numbers; }
    public void setSecondLevelBeans_Numbers(int n) { this.secondLevelBeans_Numbers = n; }
    public void setCheckMore(boolean checkMore) { this.checkMore = checkMore; }
    public List<SecondLevelBean> getSecondLevelBeans() { return secondLevelBeans; }
    public void setSecondLevelBeans(List<SecondLevelBean> secondLevelBeans) { this.secondLevelBeans = secondLevelBeans; }
}
