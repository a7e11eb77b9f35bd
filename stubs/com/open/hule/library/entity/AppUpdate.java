/*
 * Carries only the new version's URL and update text, set through Builder; the library's class has
 * more options.
 */
package com.open.hule.library.entity;

/**
 * Stand-in for the hule update library's update description (not served).
 */
public class AppUpdate {
    private final String newVersionUrl;
    private final String updateInfo;

    private AppUpdate(Builder builder) {
        newVersionUrl = builder.newVersionUrl;
        updateInfo = builder.updateInfo;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public static class Builder {
        private String newVersionUrl;
        private String updateInfo;

        public Builder newVersionUrl(String url) {
            newVersionUrl = url;
            return this;
        }

        public Builder updateInfo(String info) {
            updateInfo = info;
            return this;
        }

        public AppUpdate build() {
            return new AppUpdate(this);
        }
    }
}
