/*
 * A minimal reply with only code and msg, both read through getters.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 短视频登记的回答（Video/addvideo）
 */
public class UploadVideoServer {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
