/*
 * Holds a live room's viewer count inside data, next to the reply's code and msg.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * live/getLivePersonNum：直播间在看人数
 */
public class LiveGetLivePersonNum {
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
        /**
         * A long, so counts beyond the int range still fit.
         */
        private long viewer_count;

        public long getViewer_count() {
            return viewer_count;
        }
    }
}
