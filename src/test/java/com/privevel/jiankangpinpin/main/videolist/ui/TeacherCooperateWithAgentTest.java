/*
 * Walks TeacherCooperateWithAgentActivity as the "agent" user viewing agent 8 (user 1005). After
 * the description and two llAdv children load, the cooperate form is filled with an over-limit
 * share and then a valid one. The test finds the new contract in the backend by passive_id and
 * checks its fields, the disabled button and the unread-count broadcast. It then follows the
 * history and chat links and the back button.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.main.CoomperateNoteListActivity;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User "agent" (company 1) on the page of agent 8 (user 1005), opened with the list's extras. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCooperateWithAgentTest {

    @Test
    public void showsAgentAppliesToCooperateAndOpensHistoryAndChat() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("agent");
        Intent intent = new Intent(d.app, TeacherCooperateWithAgentActivity.class)
                .putExtra("authorId", "8").putExtra("authorUserId", "1005")
                .putExtra("contract_status", "0").putExtra("contract_checkstatus", "0")
                .putExtra("shopName", "钱代理的店").putExtra("shopImg", "/files/avatar.png").putExtra("toUserName", "钱代理");
        TeacherCooperateWithAgentActivity page = (TeacherCooperateWithAgentActivity) d.start(intent);
        assertTrue(d.waitFor(() -> d.text("tv_desc").equals("社区团购与直播带货代理。")));
        assertEquals(2, ((LinearLayout) d.view("llAdv")).getChildCount());

        d.click("from_teacher_sign");
        // platform_score shows "10 %" once loaded. A share of 95 is refused with the over-100%
        // toast, while 30 is accepted and later stored as parentdiscount.
        assertTrue(d.waitFor(() -> d.text("platform_score").equals("10 %")));
        d.type("all_shop_score", "95");
        d.click("bt_pwd_true");
        assertEquals("合作分成总和,不能超过100%", d.toast());
        d.type("all_shop_score", "30");
        d.click("bt_pwd_true");
        assertEquals("合作申请已提交", d.toast());
        JsonObject made = null;
        // The last contract with passive_id 1005 is taken as the new one. Its active_id is the
        // logged-in user 1003 and its status 0 is the value the list screens show as "申请中".
        for (JsonElement e : d.backend.table("contracts")) {
            if (e.getAsJsonObject().get("passive_id").getAsString().equals("1005")) {
                made = e.getAsJsonObject();
            }
        }
        assertEquals("1003", made.get("active_id").getAsString());
        assertEquals("0", made.get("status").getAsString());
        assertEquals("30", made.get("parentdiscount").getAsString());
        // After submitting, the button is relabelled and disabled so this page cannot send a
        // second application. A noReadNum broadcast is also sent.
        assertEquals("已申请合作", d.text("from_teacher_sign_text"));
        assertFalse(d.view("from_teacher_sign").isEnabled());
        assertTrue(shadowOf(d.app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.jiankangpinpin.main.noReadNum_broadcast".equals(i.getAction())));

        // History opens CoomperateNoteListActivity for the same user, and finishing it returns to
        // this page.
        d.click("from_teacher_sign_history");
        assertTrue(d.current() instanceof CoomperateNoteListActivity);
        assertEquals("1005", d.current().getIntent().getStringExtra("authorUserId"));
        d.current().finish();
        assertTrue(d.current() == page);

        // Chat opens ChatActivity with a ChatInfo whose id is "user" plus the user id and whose
        // name is the toUserName extra.
        d.click("room_info_chat");
        assertTrue(d.current() instanceof ChatActivity);
        ChatInfo chat = (ChatInfo) d.current().getIntent().getSerializableExtra("chatInfo");
        assertEquals("user1005", chat.getId());
        assertEquals("钱代理", chat.getChatName());
        d.current().finish();

        d.click("iv_back");
        assertTrue(page.isFinishing());
    }
}
