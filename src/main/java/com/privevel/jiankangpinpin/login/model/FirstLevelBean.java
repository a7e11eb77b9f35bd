/*
 * Plain holder for one top-level comment row in a multi-type list, carrying its replies in
 * secondLevelBeans. getItemType always returns 1, which the list adapter uses to pick this row's
 * layout, so the value must stay distinct from what other row types in the same list return. Every
 * field is set and read through plain accessors with no checks.
 */
package com.privevel.jiankangpinpin.login.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 评论弹窗里的一级评论（行类型 1），带着它的回复
 */
public class FirstLevelBean implements MultiItemEntity {
    private String id;
    private String content;
    private long createTime;
    private String headImg;
    private String userName;
    /**
     * isLike is an int flag, not a boolean, so it is read by comparing it with a number.
     */
    private int isLike;
    private int likeCount;
    private int totalCount;
    private int position;
    private int positionCount;
    /**
     * Null until setSecondLevelBeans is called, so code walking the replies must handle null as
     * well as an empty list.
     */
    private List<SecondLevelBean> secondLevelBeans;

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

    public List<SecondLevelBean> getSecondLevelBeans() {
        return secondLevelBeans;
    }

    public void setSecondLevelBeans(List<SecondLevelBean> secondLevelBeans) {
        this.secondLevelBeans = secondLevelBeans;
    }

    /**
     * Fixed at 1 for every instance, whatever the fields hold.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
