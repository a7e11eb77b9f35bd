/*
 * Read-only update reply: code plus a DataBean with the new version string, release notes,
 * download address and an int enforce, all reached through getters.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 版本更新信息
 */
public class UpdateModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String newversion;
        private String content;
        private String downloadurl;
        /**
         * An int, not a boolean; this class gives no meaning to its values.
         */
        private int enforce;

        public String getNewversion() {
            return newversion;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public int getEnforce() {
            return enforce;
        }
    }
}
