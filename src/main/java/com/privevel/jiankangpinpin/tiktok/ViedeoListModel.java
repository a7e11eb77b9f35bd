/*
 * Read-only model of a video list response. data.rows holds one RowsBean per video with its stats
 * and shop counts, and each row may carry a nested UserBean for the author. Only topweigh has a
 * setter; every other field is read through getters. TikTokUserListActivity parses a list of
 * RowsBean from an Intent's JSON with Gson and copies each row into a TiktokBean.
 */
package com.privevel.jiankangpinpin.tiktok;

import java.util.List;

/**
 * 短视频列表（getAuthorWorkList / getVideoList）。RowsBean 的 getter 供 fastjson 序列化
 */
public class ViedeoListModel {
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
         * This is null when the response has no rows key, so callers that iterate it must check
         * first.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int id;
            private String title;
            /**
             * A numeric flag that TikTokUserListActivity turns into a string for
             * TiktokBean.focusStatus.
             */
            private int isFollow;
            private int user_id;
            /**
             * Copied as an int into TiktokBean.isLike.
             */
            private int isLike;
            private String image;
            private String play_url;
            /**
             * Like and comment counts are ints here and become strings in TiktokBean, so 12
             * becomes "12".
             */
            private int clicklike;
            private int commentCount;
            private int shop_goods_count;
            private int shop_course_count;
            /**
             * The only field with a setter, so it can be changed after parsing.
             */
            private int topweigh;
            /**
             * Author details; the user-list page takes the author from Intent extras instead of
             * this field.
             */
            private UserBean user;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getIsFollow() {
                return isFollow;
            }

            public int getUser_id() {
                return user_id;
            }

            public int getIsLike() {
                return isLike;
            }

            public String getImage() {
                return image;
            }

            public String getPlay_url() {
                return play_url;
            }

            public int getClicklike() {
                return clicklike;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public int getShop_goods_count() {
                return shop_goods_count;
            }

            public int getShop_course_count() {
                return shop_course_count;
            }

            public int getTopweigh() {
                return topweigh;
            }

            public void setTopweigh(int topweigh) {
                this.topweigh = topweigh;
            }

            public UserBean getUser() {
                return user;
            }
        }

        public static class UserBean {
            private String nickname;
            private String avatar;
            /**
             * The shop id is an int here, while TiktokBean.shopId is a string.
             */
            private int shop_id;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getShop_id() {
                return shop_id;
            }
        }
    }
}
