/*
 * Getter-only status code and message; unset fields read as zero and null.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * 作品置顶/取消置顶的返回：code、msg
 */
public class Topstatus {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
