package com.privevel.jiankangpinpin.main.model;

/**
 * 我的直播间（live/getMyLiveInfo）：code，data 为直播间 id、标题、简介、分类 c_id、封面 image、余额 money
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
        private int id;
        private String title;
        private String content;
        private int c_id;
        private String image;
        private String money;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getC_id() {
            return c_id;
        }

        public String getImage() {
            return image;
        }

        public String getMoney() {
            return money;
        }
    }
}
