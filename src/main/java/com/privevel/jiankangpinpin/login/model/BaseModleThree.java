/*
 * data is null when the reply carries none, so check it before calling getMoney; money is kept as
 * text, not a number.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * live/liveActivityMoney：领红包，code 1 得到 data.money，120 为活动已结束
 */
public class BaseModleThree {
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
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
