/*
 * A plain mutable holder for one chat row, filled through setters and read by TCChatMsgListAdapter
 * to draw each line's text and colour.
 */
package com.privevel.jiankangpinpin.common.msg;

/**
 * 聊天列表的一行：发送者与内容，type 0 为聊天，1 为通知（加入、点赞）
 */
public class TCChatEntity {
    private String senderName;
    private String content;
    /**
     * Any value other than 1 is drawn as ordinary chat in white.
     */
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
