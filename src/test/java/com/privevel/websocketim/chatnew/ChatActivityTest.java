/*
 * Checks a one-to-one chat in ChatActivity under Robolectric. Logged in as one user, the test
 * opens the chat with another user, sends a line and sees it as the last list row. It then logs in
 * as the peer on the same manager, replies, and waits for the reply to appear.
 */
package com.privevel.websocketim.chatnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Ignores both outcomes, so the logins themselves are not checked here.
     */
    private static final V2TIMCallback NONE = new V2TIMCallback() {
        public void onSuccess() { }
        public void onError(int code, String desc) { }
    };

    @Test
    public void sendsToThePeerAndShowsTheReply() throws Exception {
        AppDriver d = new AppDriver();
        V2TIMManager.getInstance().login("user1003", "sig", NONE);
        ChatInfo info = new ChatInfo();
        info.setType(1);
        info.setId("user1004");
        info.setChatName("赵主播");
        // The ChatInfo goes in as the chatInfo extra, and the title checked next is its chat name.
        d.start(new Intent(d.app, ChatActivity.class).putExtra("chatInfo", info));
        assertEquals("赵主播", d.text("chat_title"));

        d.type("chat_input", "你好");
        d.click("chat_send");
        ListView list = (ListView) d.view("chat_list");
        // The adapter's items are the row strings: the user's own lines carry the 我： prefix, and
        // the peer's lines carry the chat name.
        assertEquals("我：你好", list.getAdapter().getItem(list.getCount() - 1));

        // the peer answers from the same process: it reaches the open chat
        V2TIMManager.getInstance().login("user1004", "sig", NONE);
        V2TIMManager.getInstance().sendC2CTextMessage("在的", "user1003", new V2TIMValueCallback<V2TIMMessage>() {
            public void onSuccess(V2TIMMessage m) { }
            public void onError(int code, String desc) { }
        });
        assertTrue(d.waitFor(() -> "赵主播：在的".equals(list.getAdapter().getItem(list.getCount() - 1))));
    }
}
