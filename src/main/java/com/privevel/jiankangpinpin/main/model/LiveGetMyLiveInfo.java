/*
 * Holds a live room's access id and its red-packet activity settings in data, next to code and
 * msg.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * live/getMyLiveInfo：直播间的访问 id 与红包活动设置（activity_cycle 为分钟）
 */
public class LiveGetMyLiveInfo {
    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int access_id;
        private int activity_status;
        private int activity_cycle;
        /**
         * A string, unlike the status and cycle ints above, so it needs parsing before any sum.
         */
        private String activity_price;

        public int getAccess_id() {
            return access_id;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public int getActivity_cycle() {
            return activity_cycle;
        }

        public String getActivity_price() {
            return activity_price;
        }
    }
}
