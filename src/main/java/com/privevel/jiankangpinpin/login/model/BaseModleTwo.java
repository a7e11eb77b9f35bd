/*
 * With data declared as Object, Gson fills it in generic form: a String, a map for an object, a
 * list for an array, or a Double for a number.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 通用返回：code、msg，data 可能是字符串、对象或数组
 */
public class BaseModleTwo {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
