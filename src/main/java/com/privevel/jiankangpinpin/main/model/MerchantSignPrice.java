/*
 * Serves two replies, the contract unit price and the platform's order cut, so one DataBean
 * carries the price string next to three int figures.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * 签约单价（contract/getContractPrice）与平台订单抽成（contract/getPlatformOrdercount）
 */
public class MerchantSignPrice {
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
         * The price is text while the count and commissions are ints, so only the price needs
         * parsing.
         */
        private String price;
        private int count;
        private int addcommission_goods;
        private int addcommission_course;

        public String getPrice() {
            return price;
        }

        public int getCount() {
            return count;
        }

        public int getAddcommission_goods() {
            return addcommission_goods;
        }

        public int getAddcommission_course() {
            return addcommission_course;
        }
    }
}
