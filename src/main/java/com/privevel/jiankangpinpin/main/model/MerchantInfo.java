/*
 * Holds user info: data gives a nickname, an advertising blurb and images, and a nested access
 * object with a company id.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * 用户信息（address/getUserInfo）：所属公司、广告简介与图片
 */
public class MerchantInfo {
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
        private String nickname;
        private String advertisement_bio;
        /**
         * A single string, not a list; nothing here splits it.
         */
        private String advertisement_images;
        private AccessBean access;

        public String getNickname() {
            return nickname;
        }

        public String getAdvertisement_bio() {
            return advertisement_bio;
        }

        public String getAdvertisement_images() {
            return advertisement_images;
        }

        public AccessBean getAccess() {
            return access;
        }
    }

    /**
     * Declared beside DataBean rather than inside it, so it is named MerchantInfo.AccessBean.
     */
    public static class AccessBean {
        private int company_id;

        public int getCompany_id() {
            return company_id;
        }
    }
}
