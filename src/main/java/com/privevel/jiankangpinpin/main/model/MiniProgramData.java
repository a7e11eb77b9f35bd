/*
 * Holds a mini program share message for WeChat: thumbnail, web page address, user name, path,
 * title and description. Unlike the reply classes, every field has a setter, so the object can be
 * built up field by field before sharing.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * 分享到微信的小程序消息（页面传来的 JSON，或短视频分享时填写）
 */
public class MiniProgramData {
    /**
     * Held as a String, not a byte array.
     */
    private String thumbData;
    private String webpageUrl;
    private String userName;
    private String path;
    private String title;
    /**
     * The field and its accessors are spelled descrintion, so callers have to use getDescrintion
     * and setDescrintion.
     */
    private String descrintion;

    public String getThumbData() {
        return thumbData;
    }

    public void setThumbData(String thumbData) {
        this.thumbData = thumbData;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescrintion() {
        return descrintion;
    }

    public void setDescrintion(String descrintion) {
        this.descrintion = descrintion;
    }
}
