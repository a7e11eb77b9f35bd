/*
 * Holds one reply row of the comment dialog as a plain mutable bean: each getter and setter only
 * reads or writes its field, with no checks or derived values. It implements MultiItemEntity from
 * BaseRecyclerViewAdapterHelper, so a multi-type list adapter picks this row's layout from
 * getItemType. Int fields read as 0 and String fields as null until a setter runs.
 */
package com.privevel.jiankangpinpin.login.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 评论弹窗里的回复（行类型 2）：position 为所属一级评论的下标，childPosition 为它在回复里的下标
 */
public class SecondLevelBean implements MultiItemEntity {
    private String id;
    private String content;
    /**
     * A long, so it can hold millisecond timestamps; this class fixes no unit and does no
     * formatting.
     */
    private long createTime;
    private String headImg;
    private String userName;
    private int isLike;
    private int likeCount;
    /**
     * totalCount and positionCount are independent ints; setting one never updates the other.
     */
    private int totalCount;
    /**
     * Only stored: nothing here shifts position or childPosition when rows are inserted or
     * removed, so callers must reset them after they change the list.
     */
    private int position;
    private int positionCount;
    private String firstId;
    private int isReply;
    private String replyUserName;
    private int childPosition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }

    public String getFirstId() {
        return firstId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    @Override
    public int getItemType() {
        // The same for every instance, so all replies share one view type; the layout the adapter
        // registers for type 2 must match this value.
        return 2;
    }
}
