/*
 * Adapts the older extras to the newer chat screen: it builds a one-to-one ChatInfo from toUserId
 * and toUserName, and the parent class does everything else.
 */
package com.privevel.websocketim.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.imsdk.v2.V2TIMConversation;

/**
 * 旧版单聊界面：extras toUserId、toUserName、toUserAvatar、fromUserId、phone、fromUserAvater；
 * 与 IM 用户 "user"+toUserId 的一对一文字聊天（同新版单聊界面）
 */
public class ChatActivity extends com.privevel.websocketim.chatnew.ChatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String toUserId = getIntent().getStringExtra("toUserId");
        String toUserName = getIntent().getStringExtra("toUserName");
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId("user" + toUserId);
        // A missing or empty name falls back to the id. For example, toUserId "42" with no name
        // gives the title "42" and the id "user42".
        chatInfo.setChatName(TextUtils.isEmpty(toUserName) ? toUserId : toUserName);
        // This must happen before super.onCreate, which reads the chatInfo extra and finishes at
        // once if it is missing.
        getIntent().putExtra("chatInfo", chatInfo);
        super.onCreate(savedInstanceState);
    }
}
