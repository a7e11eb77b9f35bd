/*
 * Holds merchant search results, where each entry carries a user with avatar and nickname and an
 * instatus int.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * 搜索商家列表：data 直接是列表
 */
public class SearchMerchantListModle {
    private int code;
    private String msg;
    /**
     * data is the list itself, so callers iterate getData() directly, with no rows wrapper as in
     * the other list replies.
     */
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
        private UserBean user;
        private int instatus;

        public UserBean getUser() {
            return user;
        }

        public int getInstatus() {
            return instatus;
        }
    }

    /**
     * Declared beside DataBean, so it is named SearchMerchantListModle.UserBean.
     */
    public static class UserBean {
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
