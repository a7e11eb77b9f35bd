/*
 * Reply holder with no setters; its two fields are only read through the getters below.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * 删除回放的结果：code、msg
 */
public class DeleteLive {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
