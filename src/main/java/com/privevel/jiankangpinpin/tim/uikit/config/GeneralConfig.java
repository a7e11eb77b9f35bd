/*
 * Mutable holder for the user's avatar URL and nickname; both fields stay null until they are set.
 */
package com.privevel.jiankangpinpin.tim.uikit.config;

/**
 * 聊天组件的通用配置：自己的头像和昵称
 */
public class GeneralConfig {
    /**
     * This object is shared through TUIKitConfigs, so a setter call changes the value for every
     * reader.
     */
    private String userFaceUrl;
    private String userNickname;

    public String getUserFaceUrl() {
        return userFaceUrl;
    }

    public void setUserFaceUrl(String userFaceUrl) {
        this.userFaceUrl = userFaceUrl;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
