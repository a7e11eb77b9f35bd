/*
 * Shared reply shape for user info, login and role switching: an int code, a msg and a DataBean
 * with the account's profile, token, role ids and permission strings. Every DataBean field is a
 * String, ids, times and counts included, so callers parse any numbers themselves. Nothing in the
 * class writes its fields; they are only read through getters.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 用户信息（user/index、登录、切换角色共用）
 */
public class UserEntity {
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
        private String username;
        private String nickname;
        private String mobile;
        private String avatar;
        /**
         * Kept exactly as received; no expiry check against expiretime or expires_in happens here.
         */
        private String token;
        /**
         * A String, separate from the outer int code of the response; the two must not be
         * confused.
         */
        private String code;
        private String shop_auth;
        private String binding_merchant_ids;
        /**
         * The singular and plural merchant fields are separate strings; this class does no
         * splitting or matching between them.
         */
        private String binding_merchant_id;
        private String onlinestatus;
        private String id;
        /**
         * A score held as text, not as a number.
         */
        private String score;
        private String group_id;
        private String merchant_id;
        private String company_id;
        private String shop_id;
        private String agent_id;
        private String user_id;
        private String live_id;
        /**
         * Permission values are strings, so checks must compare text, e.g. "1".equals(value), not
         * ints.
         */
        private String live_auth;
        private String upload_auth;
        /**
         * createtime, expiretime and expires_in are raw strings; this class fixes no unit or
         * format for them.
         */
        private String createtime;
        private String expiretime;
        private String expires_in;

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getToken() {
            return token;
        }

        public String getCode() {
            return code;
        }

        public String getShop_auth() {
            return shop_auth;
        }

        public String getBinding_merchant_ids() {
            return binding_merchant_ids;
        }

        public String getBinding_merchant_id() {
            return binding_merchant_id;
        }

        public String getOnlinestatus() {
            return onlinestatus;
        }

        public String getId() {
            return id;
        }

        public String getScore() {
            return score;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getAgent_id() {
            return agent_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getLive_id() {
            return live_id;
        }

        public String getLive_auth() {
            return live_auth;
        }

        public String getUpload_auth() {
            return upload_auth;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getExpiretime() {
            return expiretime;
        }

        public String getExpires_in() {
            return expires_in;
        }
    }
}
