/*
 * Serializable value object holding a conversation type, peer id and title, so it can be passed in
 * an Intent as an extra.
 */
package com.privevel.jiankangpinpin.tim.uikit.modules.chat.base;

import java.io.Serializable;

/**
 * 会话信息：类型（单聊/群聊）、对方 id 和会话标题，随 Intent 交给聊天界面
 */
public class ChatInfo implements Serializable {
    /**
     * A plain int with no checks; any value is stored as given.
     */
    private int type;
    private String id;
    private String chatName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
