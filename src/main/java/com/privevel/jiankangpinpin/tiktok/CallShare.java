/*
 * Each method receives plain strings from a row, such as the video id, title, cover URL and
 * description for sharing, and the implementing page decides what the action does.
 */
package com.privevel.jiankangpinpin.tiktok;

/**
 * 首页作品页的行操作交给页面：分享、评论、作者主页
 */
public interface CallShare {
    void shareToWx(String videoId, String videotitle, String picurl, String videodesc);

    void shareToWxMini(String videoId, String videotitle, String picurl, String videodesc, String type);

    void showComment(String videoId, String tag);

    void jumpUserInfo(String uid);
}
