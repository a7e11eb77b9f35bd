package com.privevel.jiankangpinpin.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.common.msg.TCChatEntity;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The viewer's live room (room 4 of the anchor 1004), entered as the password-room list does, with
 * the anchor's IM login in the same room as the second member: what it receives is in got
 * ("text X" or "<cmd> <msg>"), what it sends reaches the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TCAudienceActivityTest {
    private static final V2TIMCallback NONE = new V2TIMCallback() {
        public void onSuccess() { }
        public void onError(int code, String desc) { }
    };
    private static final V2TIMValueCallback<V2TIMMessage> SENT = new V2TIMValueCallback<V2TIMMessage>() {
        public void onSuccess(V2TIMMessage m) { }
        public void onError(int code, String desc) { }
    };
    private static V2TIMSimpleMsgListener anchorListener;

    private final V2TIMManager im = V2TIMManager.getInstance();
    private final List<String> got = new ArrayList<>();
    private AppDriver d;
    private String viewer;

    /** Logs in as user, changes the backend's data, puts the anchor in a fresh room 1004 and opens it with that play URL. */
    private Activity enter(String user, String playUrl, Runnable data) throws Exception {
        d = new AppDriver().loggedInAs(user);
        data.run();
        viewer = "user" + com.blankj.utilcode.util.SPStaticUtils.getString("sp_userId");
        MLVBLiveRoom.sharedInstance(d.app).setListener(null);
        im.login("user1004", "sig", NONE);
        V2TIMUserFullInfo self = new V2TIMUserFullInfo();
        self.setNickname("赵主播");
        im.setSelfInfo(self, NONE);
        im.dismissGroup("1004", NONE);
        im.removeSimpleMsgListener(anchorListener);
        anchorListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                got.add("text " + text);
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
                JsonObject o = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
                got.add(o.get("cmd").getAsString() + " " + o.get("msg").getAsString());
            }
        };
        im.addSimpleMsgListener(anchorListener);
        im.joinGroup("1004", "", NONE);
        d.settle();
        Activity room = d.start(new Intent(d.app, TCAudienceActivity.class)
                .putExtra("play_url", playUrl).putExtra("liveID", "4").putExtra("shopId", "1").putExtra("programId", "4")
                .putExtra("liveDesc", "健康直播").putExtra("pusher_id", "1004").putExtra("pusher_name", "赵主播")
                .putExtra("pusher_avatar", "/files/avatar.png").putExtra("member_count", "3").putExtra("group_id", "1004")
                .putExtra("play_type", "0").putExtra("cover_pic", "/files/cover.png").putExtra("room_title", "赵主播的健康直播"));
        assertTrue(d.waitFor(() -> got.contains("2 ")));
        return room;
    }

    /** As above, with the room's red packets off (a full ring shakes endlessly, which stalls Robolectric's clock). */
    private Activity enter(String user) throws Exception {
        return enter(user, "rtmp://127.0.0.1/live/1004", () -> d.backend.find("rooms", "id", "4").addProperty("activity_status", 0));
    }

    /** Row position of the list, laid out on a tall screen. */
    private View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sends as the anchor, then gives the IM login back to the viewer. */
    private void asAnchor(Runnable send) {
        im.login("user1004", "sig", NONE);
        send.run();
        im.login(viewer, "sig", NONE);
    }

    private void anchorSends(String cmd, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("cmd", cmd);
        o.addProperty("msg", msg);
        asAnchor(() -> im.sendGroupCustomMessage(o.toString().getBytes(StandardCharsets.UTF_8), "1004", 0, SENT));
    }

    private String lastChat() {
        ListView list = (ListView) d.view("im_msg_listview");
        if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            return "";
        }
        TCChatEntity e = (TCChatEntity) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        return e.getSenderName() + " " + e.getContent();
    }

    private List<String> shown(String idName) {
        List<String> out = new ArrayList<>();
        ViewGroup g = (ViewGroup) d.view(idName);
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((TextView) g.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private JsonObject row(String table, String field, String value) {
        for (JsonElement e : d.backend.table(table)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private View inPopup(String idName) {
        PopupWindow p = shadowOf(d.app).getLatestPopupWindow();
        return p.getContentView().findViewById(d.app.getResources().getIdentifier(idName, "id", d.app.getPackageName()));
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void enterPlaysTheRoomAndReportsTheViewer() throws Exception {
        enter("agent", "rtmp://127.0.0.1/live/1004", () -> { });
        assertTrue(d.waitFor(() -> lastChat().startsWith("通知: 欢迎来到直播间")));
        assertEquals(View.GONE, d.view("audience_background").getVisibility());
        assertEquals("赵主播", d.text("anchor_tv_broadcasting_time"));
        assertEquals("9998", d.text("dianzan_count"));
        // getLivePersonNum counts the open watch records (this viewer) plus one
        assertEquals("2", d.text("anchor_tv_member_counts"));
        JsonObject view = row("live_views", "user_id", "1003");
        assertTrue(view.get("active").getAsBoolean());
        assertEquals(View.VISIBLE, d.view("circle_progress_audience").getVisibility());
    }

    @Test
    public void closeButtonLeavesTheRoom() throws Exception {
        Activity room = enter("agent");
        d.click("btn_back");
        assertTrue(d.waitFor(() -> got.contains("3 ")));
        assertTrue(room.isFinishing());
        assertEquals(0, shadowOf(room).getResultCode());
        assertTrue(d.waitFor(() -> !row("live_views", "user_id", "1003").get("active").getAsBoolean()));
    }

    @Test
    public void backKeyReportsTheExit() throws Exception {
        Activity room = enter("agent");
        d.waitFor(() -> !row("live_views", "user_id", "1003").get("id").getAsString().isEmpty());
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());
        assertTrue(d.waitFor(() -> !row("live_views", "user_id", "1003").get("active").getAsBoolean()));
    }

    @Test
    public void likesFloatHeartsAndGoToTheRoomInBatches() throws Exception {
        enter("agent");
        ViewGroup hearts = (ViewGroup) d.view("heart_layout");
        View like = d.view("btn_like");
        like.performClick();
        like.performClick();
        like.performClick();
        assertEquals(3, hearts.getChildCount());
        assertEquals("10001", d.text("dianzan_count"));
        idle(6);
        assertTrue(d.waitFor(() -> got.contains("4 3")));
        assertTrue(d.waitFor(() -> d.backend.find("rooms", "id", "4").get("like_count").getAsLong() == 10001));
        // the batch went out: the next one carries none
        got.clear();
        idle(6);
        assertTrue(d.waitFor(() -> got.contains("4 0")));
        assertEquals(10001, d.backend.find("rooms", "id", "4").get("like_count").getAsLong());
    }

    @Test
    public void giftPanelSendsAGiftAndRefusesWhatTheCoinsDoNotCover() throws Exception {
        enter("agent");
        d.click("gift_panel");
        assertEquals(View.VISIBLE, d.view("bottom").getVisibility());
        assertEquals(View.GONE, d.view("im_msg_listview").getVisibility());
        assertTrue(d.waitFor(() -> d.text("toolbox_tv_num").equals("100")));
        assertEquals(3, d.rows("rv_gift"));
        RecyclerView gifts = (RecyclerView) d.view("rv_gift");
        item(gifts, 0).performClick();
        item(gifts, 0).performClick();
        assertTrue(d.waitFor(() -> d.text("toolbox_tv_num").equals("99")));
        assertTrue(d.waitFor(() -> got.stream().anyMatch(s -> s.startsWith("110 ") && s.contains("\"giftName\":\"鲜花\""))));
        assertTrue(shown("ll_gift_parent").contains("张代理 送出 鲜花 x1"));
        assertEquals("99", row("wallets", "user_id", "1003").get("ppb").getAsString());

        item(gifts, 2).performClick();
        item(gifts, 2).performClick();
        assertTrue(d.waitFor(() -> "拼拼币不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("99", row("wallets", "user_id", "1003").get("ppb").getAsString());

        d.click("toolbox_tv_recharge");
        assertTrue(d.current() instanceof JkbRechargeActivity);
        assertEquals(d.backend.baseUrl() + "/jkpph5/#/pages/ppbRecharge?userId=1003", ((WebView) d.view("market_web")).getUrl());
    }

    @Test
    public void tipsTheChosenOrTypedAmountAndRefusesNone() throws Exception {
        enter("agent");
        d.click("send_gift");
        d.click("send_gift_sure");
        assertTrue(d.waitFor(() -> "请输入正确的打赏金额".equals(d.toast())));
        d.click("send_gift_yuan3");
        d.click("send_gift_sure");
        assertTrue(d.waitFor(() -> "打赏成功".equals(d.toast())));
        assertEquals("25", row("wallets", "user_id", "1003").get("money").getAsString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        d.click("send_gift");
        d.type("send_gift_yuan6", "2.5");
        d.click("send_gift_sure");
        assertTrue(d.waitFor(() -> "22.5".equals(row("wallets", "user_id", "1003").get("money").getAsString())));
    }

    @Test
    public void commentGoesToTheChatOrAsDanmaku() throws Exception {
        enter("agent");
        d.click("btn_message_input");
        ((TextView) inPopup("et_input_message")).setText("");
        inPopup("confrim_btn").performClick();
        assertEquals("请输入!", ShadowToast.getTextOfLatestToast());

        ((TextView) inPopup("et_input_message")).setText("主播好");
        inPopup("confrim_btn").performClick();
        assertTrue(d.waitFor(() -> got.contains("text 主播好")));
        assertEquals("我: 主播好", lastChat());
        assertEquals("主播好", row("live_comments", "user_id", "1003").get("content").getAsString());

        d.click("btn_message_input");
        inPopup("barrage_btn").performClick();
        ((TextView) inPopup("et_input_message")).setText("弹幕来了");
        inPopup("confrim_btn").performClick();
        assertTrue(d.waitFor(() -> got.contains("5 弹幕来了")));
        assertTrue(shown("anchor_danmaku_view").contains("张代理：弹幕来了"));
    }

    @Test
    public void messagesFromTheRoomShowAsTheCommandSays() throws Exception {
        enter("agent");
        d.waitFor(() -> lastChat().startsWith("通知: 欢迎"));
        asAnchor(() -> im.sendGroupTextMessage("大家好", "1004", 0, SENT));
        assertTrue(d.waitFor(() -> lastChat().equals("赵主播 大家好")));
        anchorSends("1", "一号消息");
        assertTrue(d.waitFor(() -> lastChat().equals("赵主播 一号消息")));
        anchorSends("2", "");
        assertTrue(d.waitFor(() -> lastChat().equals("通知 赵主播加入直播")));
        assertEquals("3", d.text("anchor_tv_member_counts"));
        anchorSends("4", "0");
        anchorSends("4", "5");
        assertTrue(d.waitFor(() -> lastChat().equals("通知 赵主播点了个赞")));
        assertEquals("1.00w", d.text("dianzan_count"));
        anchorSends("5", "看弹幕");
        assertTrue(d.waitFor(() -> lastChat().equals("赵主播 看弹幕")));
        assertTrue(shown("anchor_danmaku_view").contains("赵主播：看弹幕"));
        anchorSends("5", "1号观众已下单");
        assertTrue(d.waitFor(() -> lastChat().equals("通知 1号观众已下单")));
        assertTrue(shown("anchor_danmaku_view").contains("1号观众已下单"));
        anchorSends("110", "{\"giftId\":\"2\",\"giftName\":\"跑车\",\"giftUrl\":\"\",\"giftTime\":\"1\",\"userId\":\"1005\",\"userName\":\"钱代理\",\"userPic\":\"\"}");
        assertTrue(d.waitFor(() -> shown("ll_gift_parent").contains("钱代理 送出 跑车 x1")));

        d.backend.table("live_products").remove(0);
        anchorSends("101", "");
        assertTrue(d.waitFor(() -> lastChat().equals("赵主播 已上架新商品")));
        assertTrue(d.waitFor(() -> d.text("tv_shopname").equals("健康好物2")));
    }

    @Test
    public void productCardAndListOpenTheProductPage() throws Exception {
        enter("agent");
        assertTrue(d.waitFor(() -> d.text("tv_shopname").equals("维生素C片")));
        assertEquals("￥21.90", d.text("tv_price"));
        assertTrue(d.text("show_seckill_time").matches("00:[0-5]\\d:\\d\\d"));

        d.click("get_shop_goods");
        RecyclerView list = (RecyclerView) inPopup("recyclerview_shop");
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = (SmartRefreshLayout) inPopup("refreshLayout_shop");
        refresh.autoLoadMore();
        assertTrue(d.waitFor(() -> list.getAdapter().getItemCount() == 12));
        d.settle();
        refresh.autoLoadMore();
        assertTrue(d.waitFor(() -> "没有更多商品了".equals(d.toast())));

        item(list, 1).findViewById(d.app.getResources()
                .getIdentifier("set_seckill_time", "id", d.app.getPackageName())).performClick();
        d.settle();
        assertTrue(d.current() instanceof ProductActivity);
        assertEquals(d.backend.baseUrl() + "/jkpph5/#/pages/liveCourItem?id=102&touserid=1004", ((WebView) d.view("market_web")).getUrl());
    }

    @Test
    public void roomWithoutProductsSaysSo() throws Exception {
        enter("agent", "rtmp://127.0.0.1/live/1004", () -> d.backend.table("live_products")
                .forEach(p -> p.getAsJsonObject().addProperty("live_id", "9")));
        assertTrue(d.waitFor(() -> "暂无上架商品".equals(d.toast())));
        assertEquals(View.GONE, d.view("ll_shop").getVisibility());
    }

    @Test
    public void productCardOpensTheGoodsPage() throws Exception {
        enter("agent");
        assertTrue(d.waitFor(() -> d.text("tv_shopname").equals("维生素C片")));
        d.click("ll_shop");
        assertTrue(d.current() instanceof ProductActivity);
        assertEquals(d.backend.baseUrl() + "/jkpph5/#/pages/liveGoodItem?id=1&touserid=1004", ((WebView) d.view("market_web")).getUrl());
    }

    @Test
    public void shopLinksOpenTheWebDialog() throws Exception {
        enter("agent");
        d.click("btn_log");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(d.backend.baseUrl() + "/jkpph5/#/pages/zhiBoShop?shopid=1&userId=1004&type=1&isLiveIn=1", web.getUrl());
    }

    @Test
    public void followsTheWatchedAnchorAndOpensTheProfile() throws Exception {
        // the seed has agent 1003 following 1004: not here
        enter("agent", "rtmp://127.0.0.1/live/1004", () -> d.backend.table("follows").remove(row("follows", "user_id", "1003")));
        d.click("anchor_tv_focus");
        assertTrue(d.waitFor(() -> d.follows("1003", "1004")));
        assertEquals(View.GONE, d.view("anchor_tv_focus").getVisibility());

        d.click("anchor_iv_head_icon");
        assertTrue(d.current() instanceof UserMainActivity);
        assertEquals("1004", d.current().getIntent().getStringExtra("authorId"));
    }

    @Test
    public void redPacketRingCountsTheCycleAndItsPopupClaims() throws Exception {
        // (the full ring starts an endless shake animation, whose frames stall Robolectric's clock,
        // so the ring is run part way and the packet opened by its click)
        enter("agent", "rtmp://127.0.0.1/live/1004", () -> { });
        assertTrue(d.waitFor(() -> d.view("circle_progress_text").getVisibility() == View.VISIBLE));
        int left = Integer.parseInt(d.text("circle_progress_text").substring(3));
        idle(10);
        assertEquals(left - 10, Integer.parseInt(d.text("circle_progress_text").substring(3)));
        d.click("live_red_bao");
        TextView money = (TextView) inPopup("pipwindow_money1");
        assertTrue(d.waitFor(() -> "0.50".equals(money.getText().toString())));
        assertEquals("0.50元现金", ((TextView) inPopup("pipwindow_money2")).getText().toString());
        assertEquals("30.50", row("wallets", "user_id", "1003").get("money").getAsString());

        // closing starts a new cycle
        inPopup("red_bao_close").performClick();
        idle(1);
        assertEquals("00:59", d.text("circle_progress_text"));

        // the packets are gone (code 120): the ring stops for this room
        d.click("live_red_bao");
        TextView money2 = (TextView) inPopup("pipwindow_money1");
        assertTrue(d.waitFor(() -> "红包已领完".equals(money2.getText().toString())));
        assertEquals(View.GONE, inPopup("pipwindow_money0").getVisibility());
        idle(1);
        assertEquals(View.GONE, d.view("circle_progress_audience").getVisibility());
    }

    @Test
    public void shareToTheMiniProgramNeedsWeChat() throws Exception {
        enter("merchant");
        assertEquals(View.VISIBLE, d.view("live_share_img_linear").getVisibility());
        d.click("live_share_img_linear");
        assertEquals("您还没有安装微信", d.toast());
    }

    @Test
    public void shareIsHiddenForAgents() throws Exception {
        enter("agent");
        assertEquals(View.INVISIBLE, d.view("live_share_img_linear").getVisibility());
    }

    @Test
    public void roomDestroyedByTheAnchorEndsTheScreen() throws Exception {
        Activity room = enter("agent");
        asAnchor(() -> im.dismissGroup("1004", NONE));
        assertTrue(d.waitFor(() -> room.getFragmentManager().findFragmentByTag("loading") != null));
        DialogFragment dialog = (DialogFragment) room.getFragmentManager().findFragmentByTag("loading");
        assertEquals("直播已结束", dialog.getArguments().getString("errorMsg"));
        assertEquals(100, shadowOf(room).getResultCode());
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
    }

    @Test
    public void playErrorStopsThePlay() throws Exception {
        enter("agent", "bad-url", () -> { });
        assertTrue(d.waitFor(() -> got.contains("3 ")));
        assertNotNull(d.current());
    }
}
