/*
 * Read-only status code and message pair; the class declares no setters.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * 签约/合作请求的结果：code、msg
 */
public class SignResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
