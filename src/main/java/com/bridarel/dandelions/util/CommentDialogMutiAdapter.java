/*
 * Binds the four row kinds of a comment list through BaseMultiItemQuickAdapter. The constructor
 * maps each item type to its layout, and convert casts each item to its bean and fills the row.
 * Comment and reply rows share the like, avatar and time helpers. Every clickable child is
 * registered as a child-click target and tagged with its row's item type, so a single listener can
 * tell the kinds apart. The type an item reports must match the cast in convert, or a
 * ClassCastException follows.
 */
package com.bridarel.dandelions.util;

import android.view.View;
import android.widget.ImageView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.bean.pinglun.FirstLevelBean;
import com.bridarel.dandelions.bean.pinglun.SecondLevelBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the comment sheet: 1 a comment, 2 a reply, 3 the "more replies" row under a
 * comment's replies, 4 the row shown when there are no comments. Every clickable child carries
 * its row's item type as an Integer tag, which the screens read in their child-click listener.
 */
public class CommentDialogMutiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public CommentDialogMutiAdapter(List<MultiItemEntity> data) {
        super(data);
        // These keys must equal what the beans' getItemType returns; CommentMoreBean, for example,
        // returns 3.
        addItemType(1, R.layout.item_comment_first);
        addItemType(2, R.layout.item_comment_second);
        addItemType(3, R.layout.item_comment_more);
        addItemType(4, R.layout.item_comment_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // An item type outside 1 to 4 binds nothing.
        switch (item.getItemType()) {
            case 1:
                bindFirst(helper, (FirstLevelBean) item);
                break;
            case 2:
                bindSecond(helper, (SecondLevelBean) item);
                break;
            case 3:
                bindMore(helper, (CommentMoreBean) item);
                break;
            case 4:
                // The empty row has no bean to show, so only its text view is tagged 4 and made
                // clickable.
                helper.getView(R.id.tv_empty).setTag(4);
                helper.addOnClickListener(R.id.tv_empty);
                break;
        }
    }

    private void bindFirst(BaseViewHolder helper, FirstLevelBean bean) {
        helper.setText(R.id.tv_user_name, bean.getUserName());
        helper.setText(R.id.tv_content, bean.getContent());
        helper.setText(R.id.tv_time, formatTime(bean.getCreateTime()));
        bindLike(helper, bean.getIsLike(), bean.getLikeCount());
        loadHead(helper, bean.getHeadImg());
        View more = helper.getView(R.id.ll_group_mine);
        // The "see replies" link is offered while the replies are folded and the server has some.
        boolean folded = bean.getSecondLevelBeans() == null || bean.getSecondLevelBeans().isEmpty();
        if (folded && bean.getSecondLevelBeans_Numbers() > 0) {
            helper.setText(R.id.ll_group_mine, "查看" + bean.getSecondLevelBeans_Numbers() + "条回复");
            more.setVisibility(View.VISIBLE);
        } else {
            more.setVisibility(View.GONE);
        }
        // The whole row, the like area and the replies link all report type 1 to the child-click
        // listener.
        tag(helper, 1, R.id.rl_group, R.id.ll_like, R.id.ll_group_mine);
    }

    private void bindSecond(BaseViewHolder helper, SecondLevelBean bean) {
        helper.setText(R.id.tv_user_name, bean.getUserName());
        // A null content becomes empty so the prefix below never produces "null".
        String content = bean.getContent() == null ? "" : bean.getContent();
        // The reply-to prefix is added only for a reply (isReply 1) to a named user; for example,
        // name "X" and content "ok" give "回复 X：ok".
        if (bean.getIsReply() == 1 && bean.getReplyUserName() != null && !bean.getReplyUserName().isEmpty()) {
            content = "回复 " + bean.getReplyUserName() + "：" + content;
        }
        helper.setText(R.id.tv_content, content);
        helper.setText(R.id.tv_time, formatTime(bean.getCreateTime()));
        bindLike(helper, bean.getIsLike(), bean.getLikeCount());
        loadHead(helper, bean.getHeadImg());
        tag(helper, 2, R.id.rl_group, R.id.ll_like);
    }

    private void bindMore(BaseViewHolder helper, CommentMoreBean bean) {
        String content = bean.getContent() == null ? "" : bean.getContent();
        View moreText = helper.getView(R.id.tv_more);
        View fold = helper.getView(R.id.lin_shouqi);
        // "没有更多": every reply is shown, so only folding is offered. "还有更多": none is shown
        // yet. Otherwise some are shown and more can be loaded or the group folded.
        if (content.equals("没有更多")) {
            moreText.setVisibility(View.GONE);
            fold.setVisibility(View.VISIBLE);
        } else if (content.equals("还有更多")) {
            helper.setText(R.id.tv_more, "展开" + bean.getNumbers() + "条回复");
            moreText.setVisibility(View.VISIBLE);
            fold.setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tv_more, "展开更多回复");
            moreText.setVisibility(View.VISIBLE);
            fold.setVisibility(View.VISIBLE);
        }
        tag(helper, 3, R.id.tv_more, R.id.lin_shouqi);
    }

    /**
     * isLike 1 shows the filled icon and any other value shows the empty one; the count is shown
     * as given.
     */
    private void bindLike(BaseViewHolder helper, int isLike, int likeCount) {
        helper.setText(R.id.tv_like_count, String.valueOf(likeCount));
        ImageView like = helper.getView(R.id.iv_like);
        like.setImageResource(isLike == 1 ? R.mipmap.zan_yes : R.mipmap.zan_no);
    }

    private void loadHead(BaseViewHolder helper, String url) {
        ImageView head = helper.getView(R.id.iv_header);
        // Glide crops the avatar to a circle, and the same placeholder image is shown while
        // loading and when the url fails.
        Glide.with(head.getContext())
                .load(url)
                .placeholder(R.mipmap.zhanwei)
                .error(R.mipmap.zhanwei)
                .apply(new RequestOptions().transforms(new CircleCrop()))
                .into(head);
    }

    /**
     * Sets the type tag on each listed view and registers it as a child-click target, so the
     * adapter's child-click listener receives these views with their kind.
     */
    private void tag(BaseViewHolder helper, int type, int... ids) {
        for (int id : ids) {
            helper.getView(id).setTag(type);
            helper.addOnClickListener(id);
        }
    }

    private static String formatTime(long time) {
        // Zero or negative times show as an empty string instead of a date at the epoch.
        if (time <= 0) {
            return "";
        }
        // A new formatter is made per call. The value is read as milliseconds and shown in the
        // device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
