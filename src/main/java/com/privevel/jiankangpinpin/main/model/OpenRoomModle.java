package com.privevel.jiankangpinpin.main.model;

/**
 * The reply of live/openLive: code and msg.
 */
public class OpenRoomModle {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
