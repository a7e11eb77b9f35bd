/*
 * Read-only upload reply: error and msg come back through getters, and msg nests the url, pic and
 * video_id strings.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 短视频文件上传的回答（SHORT_UPLOAD_URL）：error 为 1 表示成功，msg 带播放地址、封面和视频 id。
 */
public class UploadShortVideoModel {
    /**
     * The status field despite its name; this class does not check it.
     */
    private int error;
    private MsgBean msg;

    public int getError() {
        return error;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String url;
        private String pic;
        private String video_id;

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }

        public String getVideo_id() {
            return video_id;
        }
    }
}
