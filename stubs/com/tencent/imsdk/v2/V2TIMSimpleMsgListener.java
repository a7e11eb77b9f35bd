package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMSimpleMsgListener: text messages that arrive for the user. */
public abstract class V2TIMSimpleMsgListener {
    public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
    }
}
