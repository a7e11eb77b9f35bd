/*
 * Read-only author profile reply: code, msg and a DataBean with avatar, nickname, bio, follower
 * and follow counts, a click count, a follow state and shop counts. Every int is a primitive, so a
 * value the reply leaves out reads as 0.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 作者主页信息（workAuthorCenter）
 */
public class VideoUserInfo {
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
        private String avatar;
        private String nickname;
        private int countFans;
        private int countFollow;
        private int id;
        private int countClick;
        /**
         * An int rather than a boolean; this class gives no meaning to its values.
         */
        private int isFollow;
        private String bio;
        /**
         * A shop id absent from the reply reads as 0, and this class cannot tell that apart from a
         * real id of 0.
         */
        private int shop_id;
        private int shop_goods_count;
        private int shop_course_count;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getCountFans() {
            return countFans;
        }

        public int getCountFollow() {
            return countFollow;
        }

        public int getId() {
            return id;
        }

        public int getCountClick() {
            return countClick;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public String getBio() {
            return bio;
        }

        public int getShop_id() {
            return shop_id;
        }

        public int getShop_goods_count() {
            return shop_goods_count;
        }

        public int getShop_course_count() {
            return shop_course_count;
        }
    }
}
