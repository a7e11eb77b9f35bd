/*
 * Runs the anchor screen from going live to ending the room. The anchor opens room 4 through the
 * form, then the shared IM manager logs in as user1003, joins group 1004 and sends a join, a text,
 * a danmaku, two likes and a gift, and logs back in as user1004. The test reads the chat list's
 * TCChatEntity items, the like count and the gift rows. After pressing back it checks the group
 * dismissal, the room's type reset to "0" and the closing toast.
 */
package com.privevel.jiankangpinpin.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.common.msg.TCChatEntity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The anchor opens room 4 through the form and goes live; the agent (user 1003) is a second IM
 * member of the room, sending what the audience screen sends.
 */
@RunWith(RobolectricTestRunner.class)
public class TCCameraAnchorActivityTest {
    /**
     * Callback that ignores both outcomes; the test checks results on screen rather than through
     * the IM callbacks.
     */
    private static final V2TIMCallback NONE = new V2TIMCallback() {
        public void onSuccess() { }
        public void onError(int code, String desc) { }
    };
    /**
     * getInstance returns the SDK's single manager, which the screen uses as well, so each login
     * here switches who sends and who receives.
     */
    private final V2TIMManager im = V2TIMManager.getInstance();

    private void viewerSends(String cmd, String msg) {
        // The message is a JSON object with cmd and msg, sent as UTF-8 bytes to group 1004 with
        // priority 0 and no callback.
        JsonObject o = new JsonObject();
        o.addProperty("cmd", cmd);
        o.addProperty("msg", msg);
        im.sendGroupCustomMessage(o.toString().getBytes(StandardCharsets.UTF_8), "1004", 0, null);
    }

    private List<String> chat(AppDriver d) {
        List<String> out = new ArrayList<>();
        ListView list = (ListView) d.view("im_msg_listview");
        // Each chat entry becomes "sender content", which the assertions compare in order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TCChatEntity e = (TCChatEntity) list.getAdapter().getItem(i);
            out.add(e.getSenderName() + " " + e.getContent());
        }
        return out;
    }

    @Test
    public void viewersMessagesLikesAndGiftsShowAndBackEndsTheRoom() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("anchor");
        d.start(new Intent(d.app, OpenRoomActivity.class));
        assertTrue(d.waitFor(() -> !SPStaticUtils.getString("sp_newRoomid").isEmpty()));
        d.type("et_title", "今晚聊养生");
        d.type("et_content", "早睡早起");
        d.click("dialog_sub");
        assertTrue(d.waitFor(() -> d.current() instanceof TCCameraAnchorActivity));
        Activity anchor = d.current();
        assertEquals("今晚聊养生", d.text("anchor_live_title"));
        // The room is open on the backend, type "1", before any viewer arrives.
        assertEquals("1", d.backend.find("rooms", "id", "4").get("type").getAsString());
        // Lets the anchor screen finish its own start-up before the manager switches to the
        // viewer.
        d.settle();

        // the viewer joins the room and sends as TCAudienceActivity does
        List<String> dismissed = new ArrayList<>();
        im.login("user1003", "sig", NONE);
        V2TIMUserFullInfo self = new V2TIMUserFullInfo();
        self.setNickname("张代理");
        im.setSelfInfo(self, NONE);
        // Records each dismissal as "group operator" to check who ended the room.
        im.addGroupListener(new V2TIMGroupListener() {
            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                dismissed.add(groupID + " " + opUser.getUserID());
            }
        });
        im.joinGroup("1004", "", NONE);
        // Commands sent: 2 is the join, 5 a danmaku, 4 a like batch with its count, and 110 a gift
        // described as JSON.
        viewerSends("2", "");
        im.sendGroupTextMessage("主播好", "1004", 0, null);
        viewerSends("5", "弹幕来了");
        viewerSends("4", "0");
        viewerSends("4", "3");
        viewerSends("110", "{\"giftId\":\"1\",\"giftName\":\"鲜花\",\"giftUrl\":\"\",\"giftTime\":\"1\",\"userId\":\"1003\",\"userName\":\"张代理\",\"userPic\":\"\"}");
        // Logging back in as the anchor lets the screen receive the queued messages and makes
        // user1004 the one who dismisses the group.
        im.login("user1004", "sig", NONE);

        assertTrue(d.waitFor(() -> chat(d).size() == 4));
        // The two like batches produce one chat line, and the gift goes to the gift area, not the
        // chat, so four lines remain.
        assertEquals(List.of("通知 张代理加入直播", "张代理 主播好", "张代理 弹幕来了", "通知 张代理点了个赞"), chat(d));
        // The count reads 3 after batches of 0 and 3.
        assertEquals("3", d.text("dianzan_count"));
        ViewGroup gifts = (ViewGroup) d.view("ll_gift_parent");
        assertTrue(d.waitFor(() -> gifts.getChildCount() == 1));
        assertEquals("张代理 送出 鲜花 x1", ((TextView) gifts.getChildAt(0)).getText().toString());

        // Back finishes the anchor screen; the group is dismissed by user1004, the room's type
        // returns to "0" and the end toast shows.
        d.back();
        assertTrue(anchor.isFinishing());
        assertTrue(d.waitFor(() -> dismissed.contains("1004 user1004")));
        assertTrue(d.waitFor(() -> d.backend.find("rooms", "id", "4").get("type").getAsString().equals("0")));
        assertTrue(d.waitFor(() -> "直播已结束".equals(d.toast())));
    }
}
