/*
 * The count arrives as the String data.like_count, so it must be parsed before use, and data is
 * null when the reply omits it.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * live/likeLive：点赞后的直播间点赞总数
 */
public class LikeLiveModel {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String like_count;

        public String getLike_count() {
            return like_count;
        }
    }
}
