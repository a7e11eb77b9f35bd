package com.privevel.jiankangpinpin.login.model;

/**
 * A reply that carries only code and msg.
 */
public class BaseModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
