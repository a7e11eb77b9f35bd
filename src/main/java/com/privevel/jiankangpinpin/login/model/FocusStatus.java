/*
 * Gson target for just code and msg; any data key in the reply is skipped.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 关注/取消关注的返回：code、msg
 */
public class FocusStatus {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
