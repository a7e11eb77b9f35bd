/*
 * Gson maps title, createtime and play_url by exact key. Multiply createtime by 1000 for a
 * millisecond-based API, e.g. 60 becomes 60000.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 直播间的一条回放：标题、创建时间（秒）、播放地址
 */
public class PlayBackItemModel {
    private String title;
    private long createtime;
    private String play_url;

    public String getTitle() {
        return title;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getPlay_url() {
        return play_url;
    }
}
