/*
 * Reply holding code, msg and a DataBean with one int total; all are read through getters, and a
 * total the reply leaves out reads as 0.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * article/getNotToWatchNum：头条未读数
 */
public class ArticleNoReadNum {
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
        private int total;

        public int getTotal() {
            return total;
        }
    }
}
