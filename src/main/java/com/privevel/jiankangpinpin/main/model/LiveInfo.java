/*
 * Maps the user's live room reply to code, msg and data, with getters only, so nothing in this
 * class changes an instance's values.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * The user's live room (live/getMyLiveInfo): its id, category, title, description, cover and the
 * room's balance.
 */
public class LiveInfo {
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
         * The room's own id, kept apart from c_id below.
         */
        private int id;
        private int c_id;
        private String title;
        private String content;
        private String image;
        /**
         * The balance is kept as a string, so it must be parsed before any arithmetic or
         * comparison.
         */
        private String money;

        public int getId() {
            return id;
        }

        public int getC_id() {
            return c_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getMoney() {
            return money;
        }
    }
}
