/*
 * Binds every comment-dialog row to the single item_comment layout and picks the text by the
 * item's concrete class rather than by a per-type layout. The row type is stored as a view tag, so
 * one shared child-click listener can tell a comment from a reply or from the placeholder row.
 */
package com.privevel.jiankangpinpin.tiktok;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.login.model.FirstLevelBean;
import com.privevel.jiankangpinpin.login.model.SecondLevelBean;

import java.util.List;

/**
 * 评论弹窗的行：一级评论（1）、回复（2，"回复 某人"）和没有评论时点了刷新的行（4）。rl_group 与 ll_like
 * 的 tag 为行类型，点击交给 OnItemChildClickListener
 */
public class CommentDialogMutiAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public CommentDialogMutiAdapter(List<MultiItemEntity> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        // Both clickable views get the item type as their tag, for example the Integer 2 for a
        // reply. Rows are recycled across types, so each bind must overwrite the previous tag.
        helper.getView(R.id.rl_group).setTag(item.getItemType());
        helper.getView(R.id.ll_like).setTag(item.getItemType());
        helper.addOnClickListener(R.id.rl_group).addOnClickListener(R.id.ll_like);
        if (item instanceof FirstLevelBean) {
            FirstLevelBean bean = (FirstLevelBean) item;
            helper.setText(R.id.tv_user_name, bean.getUserName())
                    .setText(R.id.tv_content, bean.getContent())
                    .setText(R.id.tv_like_count, "" + bean.getLikeCount())
                    .setVisible(R.id.ll_like, true);
        } else if (item instanceof SecondLevelBean) {
            SecondLevelBean bean = (SecondLevelBean) item;
            // Four leading spaces indent a reply's name under its parent comment. When
            // getIsReply() is 1 the text reads "回复 X：..." with X as the replied-to user; any other
            // value shows the content alone.
            helper.setText(R.id.tv_user_name, "    " + bean.getUserName())
                    .setText(R.id.tv_content, bean.getIsReply() == 1
                            ? "回复 " + bean.getReplyUserName() + "：" + bean.getContent() : bean.getContent())
                    .setText(R.id.tv_like_count, "" + bean.getLikeCount())
                    .setVisible(R.id.ll_like, true);
        } else {
            // Any item that is neither bean class is the placeholder row. Its name is cleared and
            // the like area hidden, so a recycled view keeps no stale name or count.
            helper.setText(R.id.tv_user_name, "")
                    .setText(R.id.tv_content, "暂无评论，点击刷新")
                    .setVisible(R.id.ll_like, false);
        }
    }
}
