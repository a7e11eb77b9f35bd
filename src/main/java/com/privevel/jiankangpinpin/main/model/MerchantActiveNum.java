/*
 * Holds one number, the merchant's active user total, inside data next to the reply's code and
 * msg.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * 商家的活跃人数（merchant/getMerchantUserNum）
 */
public class MerchantActiveNum {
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
        /**
         * An int taken as received, with no range check here.
         */
        private int total;

        public int getTotal() {
            return total;
        }
    }
}
