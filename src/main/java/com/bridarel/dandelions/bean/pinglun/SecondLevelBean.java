/*
 * Holds one reply of the comment list as plain fields with getters and setters, and reports a
 * fixed item type so a multi-type list adapter can tell reply rows apart from other rows. Nothing
 * is computed here: each setter stores its argument as given and each getter returns it. The two
 * index fields tie the row back to its parent comment and to its place among that parent's
 * replies.
 */
package com.bridarel.dandelions.bean.pinglun;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A reply row of the comment sheet (item type 2).
 */
public class SecondLevelBean implements MultiItemEntity {
    private String id;
    private String content;
    private String headImg;
    private String userName;
    private long createTime;
    private int isLike;
    private int likeCount;
    /** 1 when the row answers someone named by replyUserName. */
    private int isReply;
    private String replyUserName;
    private long totalCount;
    /** Index of the parent comment in the list of first-level comments. */
    private int position;
    /** Index of this reply in its parent's replies. */
    private int childPosition;
    private int positionCount;
    private String parentid;
    private String firstid;
    private String postsId;
    /** True for a reply the user has just added on this screen. */
    private boolean fromtheEnd;

    @Override
    public int getItemType() {
        // The multi-item adapter of the chad library picks a row's layout by this number. It must
        // match the type under which the reply layout is registered, or replies are drawn with
        // another layout.
        return 2;
    }

    /**
     * No setter checks or converts its value, so null strings and any int or long values are kept
     * unchanged.
     */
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
    public int getIsReply() { return isReply; }
    public void setIsReply(int isReply) { this.isReply = isReply; }
    public String getReplyUserName() { return replyUserName; }
    public void setReplyUserName(String replyUserName) { this.replyUserName = replyUserName; }
    public void setTotalCount(long totalCount) { this.totalCount = totalCount; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getChildPosition() { return childPosition; }
    public void setChildPosition(int childPosition) { this.childPosition = childPosition; }
    public int getPositionCount() { return positionCount; }
    public void setPositionCount(int positionCount) { this.positionCount = positionCount; }
    public void setParentid(String parentid) { this.parentid = parentid; }
    public String getFirstid() { return firstid; }
    public void setFirstid(String firstid) { this.firstid = firstid; }
    public void setPostsId(String postsId) { this.postsId = postsId; }
    public void setFromtheEnd(boolean fromtheEnd) { this.fromtheEnd = fromtheEnd; }
}
