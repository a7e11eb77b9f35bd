package com.privevel.jiankangpinpin.phonecontacts.entity;

/**
 * The reply of common/upload: code, msg and the stored file's url (a path on the server).
 */
public class ImgUpLoadModle {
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
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
