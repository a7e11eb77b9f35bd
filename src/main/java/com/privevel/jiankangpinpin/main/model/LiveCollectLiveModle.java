/*
 * Holds only the code and msg of the reply to following a live room, with no data part.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * live/collectLive：关注直播间
 */
public class LiveCollectLiveModle {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
