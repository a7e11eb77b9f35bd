/*
 * Plain data holder with public fields, filled from a server row plus Intent extras and read when
 * a page starts playing.
 */
package com.privevel.jiankangpinpin.tiktok;

/**
 * 短视频翻页里的一条视频
 */
public class TiktokBean {
    public int id;
    public int likeStatus;
    public int isLike;
    public int isAccess;
    public int shop_goods_counts;
    public int shop_course_count;
    public String authorName;
    public String title;
    /**
     * Holds the follow state as text, for example "1", converted from the row's int.
     */
    public String focusStatus;
    public String authorId;
    public String dynamicCover;
    public String videoId;
    public String coverImgUrl;
    public String videoPlayUrl;
    public String videoDownloadUrl;
    public String clicklike;
    public String userId;
    public String commentCount;
    public String shopId;
    public String authorImgUrl;
}
