/*
 * data is a plain int, so an absent or null data key reads as 0 instead of failing the parse.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 点赞/取消点赞的返回：data 为新的点赞数
 */
public class LickCountModel {
    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
