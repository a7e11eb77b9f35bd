package com.privevel.jiankangpinpin.login.model;

/**
 * The reply of androidapi/insertLiveInfo: code and the new room's id.
 */
public class UploadLiveRoomInfoRespModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
