/*
 * Gson target for the gift list; data is null when the key is missing. Each DataBean maps id,
 * name, ppb_price and image by exact key. ppb_price stays a String, so it must be parsed before it
 * is used as a number.
 */
package com.privevel.jiankangpinpin.login.model;

import java.util.List;

/**
 * gift/getGifts：可送的礼物
 */
public class GiftModelFromServer {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String ppb_price;
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPpb_price() {
            return ppb_price;
        }

        public String getImage() {
            return image;
        }
    }
}
