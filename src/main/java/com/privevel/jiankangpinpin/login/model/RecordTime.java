/*
 * Gson target whose only payload is data.watch_time_percentage, held as a String, so a value such
 * as "37.5" needs Float.parseFloat before numeric use; data is null when the reply omits it.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 看视频时长的总进度（data.watch_time_percentage，百分数）
 */
public class RecordTime {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Setters mirror the getters, so an instance can also be filled without Gson.
     */
    public static class DataBean {
        private String watch_time_percentage;

        public String getWatch_time_percentage() {
            return watch_time_percentage;
        }

        public void setWatch_time_percentage(String watch_time_percentage) {
            this.watch_time_percentage = watch_time_percentage;
        }
    }
}
