/*
 * Gson target whose three data values, dataId, accessId and likeCount, are all strings, so
 * likeCount must be parsed before arithmetic; data is null when the reply has none.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * live/enterLive：进入直播间的观看记录 id、访问 id 与点赞总数
 */
public class EnterExitLiveModel {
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
        private String dataId;
        private String accessId;
        private String likeCount;

        public String getDataId() {
            return dataId;
        }

        public String getAccessId() {
            return accessId;
        }

        public String getLikeCount() {
            return likeCount;
        }
    }
}
