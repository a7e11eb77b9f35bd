/*
 * Only data.ppb is mapped, as a String, so the balance must be parsed before any arithmetic, and
 * data is null if the reply has none.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * address/getUserInfo：用户的拼拼币余额
 */
public class LiveUserInfo {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ppb;

        public String getPpb() {
            return ppb;
        }
    }
}
