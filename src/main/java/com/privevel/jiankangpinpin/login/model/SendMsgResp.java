/*
 * Holds code and msg, which have setters, and an int data, which has only a getter.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 发表评论、回复的结果：data 为作品的评论总数
 */
public class SendMsgResp {
    private int code;
    private String msg;
    private int data;

    public int getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
