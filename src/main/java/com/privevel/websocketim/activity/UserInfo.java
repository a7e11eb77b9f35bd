/*
 * Process-wide holder for the signed-in user's id, signature, name and avatar. The single instance
 * is built when the class loads, and each field stays null until its setter runs.
 */
package com.privevel.websocketim.activity;

/**
 * 当前登录 IM 的用户：id、签名、昵称和头像
 */
public class UserInfo {
    private static final UserInfo instance = new UserInfo();
    private String userId;
    private String userSig;
    private String name;
    private String avatar;

    /**
     * Because the instance is created eagerly, this never returns null and needs no lazy check.
     */
    public static UserInfo getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
