package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMUserInfo: a user's id, nickname and face. */
public class V2TIMUserInfo {
    String userID = "";
    String nickName = "";
    String faceUrl = "";

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
