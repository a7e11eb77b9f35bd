/*
 * Read-only gift result with code, msg and a nested balance; there are no setters.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * live/liveGiveGifts：送礼结果，code 0 为失败；data.user_ppb 为送礼后的余额
 */
public class SendGiftResult {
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
         * The balance is kept as text, so a caller that needs a number must parse it.
         */
        private String user_ppb;

        public String getUser_ppb() {
            return user_ppb;
        }
    }
}
