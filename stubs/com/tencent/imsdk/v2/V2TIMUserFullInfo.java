package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMUserFullInfo: the self info that setSelfInfo takes. */
public class V2TIMUserFullInfo extends V2TIMUserInfo {

    public void setNickname(String nickname) {
        nickName = nickname;
    }

    public void setFaceUrl(String url) {
        faceUrl = url;
    }
}
