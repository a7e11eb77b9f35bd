package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMMessage: one text message between two users. */
public class V2TIMMessage {
    final String msgID;
    final String sender;
    final String userID;
    final String text;
    final long timestamp;

    V2TIMMessage(String msgID, String sender, String userID, String text) {
        this.msgID = msgID;
        this.sender = sender;
        this.userID = userID;
        this.text = text;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public String getMsgID() {
        return msgID;
    }

    /** The user who sent it. */
    public String getSender() {
        return sender;
    }

    /** The user it was sent to. */
    public String getUserID() {
        return userID;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
