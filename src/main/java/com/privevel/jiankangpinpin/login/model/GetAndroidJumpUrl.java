/*
 * Gson target for a reply that carries a base URL plus a set of page links, all kept as Strings
 * under the exact key names of their fields. There is no msg field, so any message from the server
 * is not kept.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 动态域名与 H5 链接
 */
public class GetAndroidJumpUrl {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Each link is null when its key is missing, so check it before loading.
     */
    public static class DataBean {
        private String baseUrl;
        private String myUser;
        private String shop;
        private String goodItem;
        private String xiaoDian;
        private String recharge;
        private String shouyi;
        private String zhiBoShop;
        private String liveGoodItem;
        private String liveCourItem;
        private String ppbRecharge;
        private String choujiang;

        /**
         * baseUrl is returned exactly as sent; nothing here adds or strips a trailing slash.
         */
        public String getBaseUrl() {
            return baseUrl;
        }

        public String getMyUser() {
            return myUser;
        }

        public String getShop() {
            return shop;
        }

        public String getGoodItem() {
            return goodItem;
        }

        public String getXiaoDian() {
            return xiaoDian;
        }

        public String getRecharge() {
            return recharge;
        }

        public String getShouyi() {
            return shouyi;
        }

        public String getZhiBoShop() {
            return zhiBoShop;
        }

        public String getLiveGoodItem() {
            return liveGoodItem;
        }

        public String getLiveCourItem() {
            return liveCourItem;
        }

        public String getPpbRecharge() {
            return ppbRecharge;
        }

        public String getChoujiang() {
            return choujiang;
        }
    }
}
