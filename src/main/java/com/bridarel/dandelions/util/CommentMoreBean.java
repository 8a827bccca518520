/*
 * Holds the state of one "more replies" row: the text that the adapter's bindMore switches on and
 * the reply counts it shows. getItemType always returns 3, the type that the adapter maps to its
 * more-row layout.
 */
package com.bridarel.dandelions.util;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The "more replies" row under a comment's replies in the comment sheet (item type 3).
 */
public class CommentMoreBean implements MultiItemEntity {
    private String id;
    /**
     * Read by bindMore: "没有更多", "还有更多" or any other text decides which of the expand and fold
     * controls are visible.
     */
    private String content;
    private long position;
    private int positionCount;
    private long totalCount;
    /**
     * The count shown in the "展开N条回复" text when content is "还有更多".
     */
    private int numbers;
    private boolean checkMore;

    @Override
    public int getItemType() {
        return 3;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getPosition() { return position; }
    public void setPosition(long position) { this.position = position; }
    public void setPositionCount(int positionCount) { this.positionCount = positionCount; }
    public long getTotalCount() { return totalCount; }
    public int getNumbers() { return numbers; }
    public void setNumbers(int numbers) { this.numbers = numbers; }
    public void setCheckMore(boolean checkMore) { this.checkMore = checkMore; }
}
