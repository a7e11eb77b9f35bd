/*
 * Holds the contract split in data: the platform's cut and the head shop's share as two ints.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * 签约分成：平台抽成与总店铺分成（contract/queryContractDiscount）
 */
public class QueryContractDiscountModle {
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
         * Whole numbers only, so a share such as 12.5 cannot be held here.
         */
        private int discount;
        private int parentdiscount;

        public int getDiscount() {
            return discount;
        }

        public int getParentdiscount() {
            return parentdiscount;
        }
    }
}
