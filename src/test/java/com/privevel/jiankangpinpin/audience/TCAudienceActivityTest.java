/*
 * Tests the viewer's live-room screen. Each test calls enter, which logs a user in, lets the test
 * change the backend, adds the anchor as an IM member and starts TCAudienceActivity with the
 * extras of room 4, then waits until the anchor has received the join command. The tests then act
 * on the screen and check three things: what the anchor received in got, what the screen shows,
 * and the rows in the backend's live_views, rooms, wallets, live_comments and follows tables.
 * Timers such as the like batches and the red-packet ring are moved forward with d.idle.
 */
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The viewer's live room (room 4 of the anchor 1004), entered as the password-room list does, with
 * the anchor's IM login in the same room as the second member: what it receives is in got
 * ("text X" or "<cmd> <msg>"), what it sends reaches the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TCAudienceActivityTest {
    /**
     * Set again by each test's enter, so each test gets a fresh login and backend.
     */
    private AppDriver d;
    private AppDriver.Member anchor;
    private List<String> got;

    /** Logs in as user, changes the backend's data, puts the anchor in a fresh room 1004 and opens it with that play URL. */
    private Activity enter(String user, String playUrl, Runnable data) throws Exception {
        d = new AppDriver().loggedInAs(user);
        // Runs after d is assigned, since the data lambdas use d.backend, and before the screen
        // starts, so the screen's first load sees the change.
        data.run();
        anchor = d.member("1004", "赵主播", "1004");
        // Aliases the member's own list, so clearing got also clears what the member has recorded.
        got = anchor.got;
        Activity room = d.start(new Intent(d.app, TCAudienceActivity.class)
                .putExtra("play_url", playUrl).putExtra("liveID", "4").putExtra("shopId", "1").putExtra("programId", "4")
                .putExtra("liveDesc", "健康直播").putExtra("pusher_id", "1004").putExtra("pusher_name", "赵主播")
                .putExtra("pusher_avatar", "/files/avatar.png").putExtra("member_count", "3").putExtra("group_id", "1004")
                .putExtra("play_type", "0").putExtra("cover_pic", "/files/cover.png").putExtra("room_title", "赵主播的健康直播"));
        // "2 " is the join command with an empty message; once it arrives the viewer is in the
        // group.
        assertTrue(d.waitFor(() -> got.contains("2 ")));
        return room;
    }

    /** As above, with the room's red packets off (a full ring shakes endlessly, which stalls Robolectric's clock). */
    private Activity enter(String user) throws Exception {
        return enter(user, "rtmp://127.0.0.1/live/1004", () -> d.backend.find("rooms", "id", "4").addProperty("activity_status", 0));
    }

    @Test
    public void enterPlaysTheRoomAndReportsTheViewer() throws Exception {
        enter("agent", "rtmp://127.0.0.1/live/1004", () -> { });
        // With red packets left on, the welcome notice shows, the background is hidden and the
        // anchor's name takes the broadcasting-time field.
        assertTrue(d.waitFor(() -> d.lastChat().startsWith("通知: 欢迎来到直播间")));
        assertEquals(View.GONE, d.view("audience_background").getVisibility());
        assertEquals("赵主播", d.text("anchor_tv_broadcasting_time"));
        // The seeded like count is 9998; the like test adds 3 to reach 10001.
        assertEquals("9998", d.text("dianzan_count"));
        // getLivePersonNum counts the open watch records (this viewer) plus one
        assertEquals("2", d.text("anchor_tv_member_counts"));
        // Entering opened a watch record for user 1003, marked active.
        JsonObject view = d.backend.find("live_views", "user_id", "1003");
        assertTrue(view.get("active").getAsBoolean());
        // The red-packet ring shows because this entry keeps the room's red packets on.
        assertEquals(View.VISIBLE, d.view("circle_progress_audience").getVisibility());
    }

    @Test
    public void closeButtonLeavesTheRoom() throws Exception {
        Activity room = enter("agent");
        d.click("btn_back");
        // The close button sends the exit command "3 ", finishes with result code 0 and closes the
        // watch record.
        assertTrue(d.waitFor(() -> got.contains("3 ")));
        assertTrue(room.isFinishing());
        assertEquals(0, shadowOf(room).getResultCode());
        assertTrue(d.waitFor(() -> !d.backend.find("live_views", "user_id", "1003").get("active").getAsBoolean()));
    }

    @Test
    public void backKeyReportsTheExit() throws Exception {
        Activity room = enter("agent");
        // Waits until the watch record has an id before backing out, so the exit has a record to
        // close.
        d.waitFor(() -> !d.backend.find("live_views", "user_id", "1003").get("id").getAsString().isEmpty());
        // Only a back key release is dispatched, and that alone finishes the screen.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());
        assertTrue(d.waitFor(() -> !d.backend.find("live_views", "user_id", "1003").get("active").getAsBoolean()));
    }

    @Test
    public void likesFloatHeartsAndGoToTheRoomInBatches() throws Exception {
        enter("agent");
        ViewGroup hearts = (ViewGroup) d.view("heart_layout");
        View like = d.view("btn_like");
        like.performClick();
        like.performClick();
        like.performClick();
        // Each click floats one heart and adds one like on screen: 9998 plus 3 gives 10001.
        assertEquals(3, hearts.getChildCount());
        assertEquals("10001", d.text("dianzan_count"));
        // After six idle seconds the batch goes out as "4 3", and the room's like_count becomes
        // 10001.
        d.idle(6);
        assertTrue(d.waitFor(() -> got.contains("4 3")));
        assertTrue(d.waitFor(() -> d.backend.find("rooms", "id", "4").get("like_count").getAsLong() == 10001));
        // the batch went out: the next one carries none
        got.clear();
        d.idle(6);
        assertTrue(d.waitFor(() -> got.contains("4 0")));
        assertEquals(10001, d.backend.find("rooms", "id", "4").get("like_count").getAsLong());
    }

    @Test
    public void giftPanelSendsAGiftAndRefusesWhatTheCoinsDoNotCover() throws Exception {
        enter("agent");
        d.click("gift_panel");
        // The gift panel replaces the chat list, and the coin balance loads as 100 with three
        // gifts.
        assertEquals(View.VISIBLE, d.view("bottom").getVisibility());
        assertEquals(View.GONE, d.view("im_msg_listview").getVisibility());
        assertTrue(d.waitFor(() -> d.text("toolbox_tv_num").equals("100")));
        assertEquals(3, d.rows("rv_gift"));
        // Two clicks on the same row send one gift: the balance goes from 100 to 99, the anchor
        // gets command 110 and the gift row shows.
        d.item("rv_gift", 0).performClick();
        d.item("rv_gift", 0).performClick();
        assertTrue(d.waitFor(() -> d.text("toolbox_tv_num").equals("99")));
        assertTrue(d.waitFor(() -> got.stream().anyMatch(s -> s.startsWith("110 ") && s.contains("\"giftName\":\"鲜花\""))));
        assertTrue(d.texts("ll_gift_parent").contains("张代理 送出 鲜花 x1"));
        assertEquals("99", d.backend.find("wallets", "user_id", "1003").get("ppb").getAsString());

        // The third gift costs more than the 99 coins left, so it is refused with a recharge toast
        // and the wallet is unchanged.
        d.item("rv_gift", 2).performClick();
        d.item("rv_gift", 2).performClick();
        assertTrue(d.waitFor(() -> "拼拼币不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("99", d.backend.find("wallets", "user_id", "1003").get("ppb").getAsString());

        d.click("toolbox_tv_recharge");
        assertTrue(d.current() instanceof JkbRechargeActivity);
        // The recharge page is the web page for this viewer, with userId 1003 in its URL.
        assertEquals(d.backend.baseUrl() + "/jkpph5/#/pages/ppbRecharge?userId=1003", ((WebView) d.view("market_web")).getUrl());
    }

    @Test
    public void tipsTheChosenOrTypedAmountAndRefusesNone() throws Exception {
        enter("agent");
        d.click("send_gift");
        // Confirming with no amount is refused; picking the yuan3 option then succeeds, leaves 25
        // in the wallet and closes the dialog.
        d.click("send_gift_sure");
        assertTrue(d.waitFor(() -> "请输入正确的打赏金额".equals(d.toast())));
        d.click("send_gift_yuan3");
        d.click("send_gift_sure");
        assertTrue(d.waitFor(() -> "打赏成功".equals(d.toast())));
        assertEquals("25", d.backend.find("wallets", "user_id", "1003").get("money").getAsString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        d.click("send_gift");
        // A typed amount of 2.5 takes exactly that off: 25 becomes 22.5.
        d.type("send_gift_yuan6", "2.5");
        d.click("send_gift_sure");
        assertTrue(d.waitFor(() -> "22.5".equals(d.backend.find("wallets", "user_id", "1003").get("money").getAsString())));
    }

    @Test
    public void commentGoesToTheChatOrAsDanmaku() throws Exception {
        enter("agent");
        d.click("btn_message_input");
        ((TextView) d.view("et_input_message")).setText("");
        d.view("confrim_btn").performClick();
        assertEquals("请输入!", ShadowToast.getTextOfLatestToast());

        ((TextView) d.view("et_input_message")).setText("主播好");
        d.view("confrim_btn").performClick();
        // A plain comment reaches the anchor as text, shows locally with the "我: " prefix and is
        // saved in live_comments.
        assertTrue(d.waitFor(() -> got.contains("text 主播好")));
        assertEquals("我: 主播好", d.lastChat());
        assertEquals("主播好", d.backend.find("live_comments", "user_id", "1003").get("content").getAsString());

        d.click("btn_message_input");
        // The barrage button switches the input to danmaku, which goes out as command 5 and shows
        // in the danmaku view with the sender's nickname.
        d.view("barrage_btn").performClick();
        ((TextView) d.view("et_input_message")).setText("弹幕来了");
        d.view("confrim_btn").performClick();
        assertTrue(d.waitFor(() -> got.contains("5 弹幕来了")));
        assertTrue(d.texts("anchor_danmaku_view").contains("张代理：弹幕来了"));
    }

    @Test
    public void messagesFromTheRoomShowAsTheCommandSays() throws Exception {
        enter("agent");
        d.waitFor(() -> d.lastChat().startsWith("通知: 欢迎"));
        // The viewer count reads 2 before the anchor's join command and 3 after it.
        assertTrue(d.waitFor(() -> d.text("anchor_tv_member_counts").equals("2")));
        anchor.says("大家好");
        assertTrue(d.waitFor(() -> d.lastChat().equals("赵主播 大家好")));
        anchor.sends("1", "一号消息");
        assertTrue(d.waitFor(() -> d.lastChat().equals("赵主播 一号消息")));
        anchor.sends("2", "");
        assertTrue(d.waitFor(() -> d.lastChat().equals("通知 赵主播加入直播")));
        assertEquals("3", d.text("anchor_tv_member_counts"));
        // Likes of 0 and 5 bring 9998 to 10003, which the counter shows in units of ten thousand
        // with two decimals: "1.00w".
        anchor.sends("4", "0");
        anchor.sends("4", "5");
        assertTrue(d.waitFor(() -> d.lastChat().equals("通知 赵主播点了个赞")));
        assertEquals("1.00w", d.text("dianzan_count"));
        anchor.sends("5", "看弹幕");
        assertTrue(d.waitFor(() -> d.lastChat().equals("赵主播 看弹幕")));
        assertTrue(d.texts("anchor_danmaku_view").contains("赵主播：看弹幕"));
        // This danmaku appears in the chat as a notice line, not under the anchor's name, and
        // still shows in the danmaku view.
        anchor.sends("5", "1号观众已下单");
        assertTrue(d.waitFor(() -> d.lastChat().equals("通知 1号观众已下单")));
        assertTrue(d.texts("anchor_danmaku_view").contains("1号观众已下单"));
        // A gift from another user shows in the gift area with that user's name.
        anchor.sends("110", "{\"giftId\":\"2\",\"giftName\":\"跑车\",\"giftUrl\":\"\",\"giftTime\":\"1\",\"userId\":\"1005\",\"userName\":\"钱代理\",\"userPic\":\"\"}");
        assertTrue(d.waitFor(() -> d.texts("ll_gift_parent").contains("钱代理 送出 跑车 x1")));

        // With the first product removed, command 101 makes the screen reload, and the card moves
        // to the next product.
        d.backend.table("live_products").remove(0);
        anchor.sends("101", "");
        assertTrue(d.waitFor(() -> d.lastChat().equals("赵主播 已上架新商品")));
        assertTrue(d.waitFor(() -> d.text("tv_shopname").equals("健康好物2")));
    }

    @Test
    public void productCardAndListOpenTheProductPage() throws Exception {
        enter("agent");
        // The card shows the first product with its price and a flash-sale countdown under an
        // hour.
        assertTrue(d.waitFor(() -> d.text("tv_shopname").equals("维生素C片")));
        assertEquals("￥21.90", d.text("tv_price"));
        assertTrue(d.text("show_seckill_time").matches("00:[0-5]\\d:\\d\\d"));

        d.click("get_shop_goods");
        RecyclerView list = (RecyclerView) d.view("recyclerview_shop");
        // The first page holds 10 products, loading more brings 12, and a further load finds no
        // more and shows a toast.
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = (SmartRefreshLayout) d.view("refreshLayout_shop");
        refresh.autoLoadMore();
        assertTrue(d.waitFor(() -> list.getAdapter().getItemCount() == 12));
        d.settle();
        refresh.autoLoadMore();
        assertTrue(d.waitFor(() -> "没有更多商品了".equals(d.toast())));

        // The flash-sale button of row 1 opens ProductActivity on the course page for product 102
        // of anchor 1004.
        d.item("recyclerview_shop", 1).findViewById(d.app.getResources()
                .getIdentifier("set_seckill_time", "id", d.app.getPackageName())).performClick();
        d.settle();
        assertTrue(d.current() instanceof ProductActivity);
        assertEquals(d.backend.baseUrl() + "/jkpph5/#/pages/liveCourItem?id=102&touserid=1004", ((WebView) d.view("market_web")).getUrl());
    }

    @Test
    public void productsLoadedLaterCountDownToTheirEnd() throws Exception {
        // The driver's helper arranges a flash sale on the second product page before entering, so
        // its countdown is checked after that page has loaded.
        enter("agent", "rtmp://127.0.0.1/live/1004", () -> d.flashSaleOnTheSecondPage());
        assertTrue(d.waitFor(() -> d.text("tv_shopname").equals("维生素C片")));
        assertTrue(d.secondPageProductTime().matches("秒杀 00:[0-5]\\d:\\d\\d"));
    }

    @Test
    public void roomWithoutProductsSaysSo() throws Exception {
        // Moving every product to room 9 leaves room 4 with none, so a toast shows and the product
        // card is hidden.
        enter("agent", "rtmp://127.0.0.1/live/1004", () -> d.backend.table("live_products")
                .forEach(p -> p.getAsJsonObject().addProperty("live_id", "9")));
        assertTrue(d.waitFor(() -> "暂无上架商品".equals(d.toast())));
        assertEquals(View.GONE, d.view("ll_shop").getVisibility());
    }

    @Test
    public void productCardOpensTheGoodsPage() throws Exception {
        enter("agent");
        assertTrue(d.waitFor(() -> d.text("tv_shopname").equals("维生素C片")));
        // The card opens the goods page for product 1 of anchor 1004.
        d.click("ll_shop");
        assertTrue(d.current() instanceof ProductActivity);
        assertEquals(d.backend.baseUrl() + "/jkpph5/#/pages/liveGoodItem?id=1&touserid=1004", ((WebView) d.view("market_web")).getUrl());
    }

    @Test
    public void shopLinksOpenTheWebDialog() throws Exception {
        enter("agent");
        // The shop button opens a dialog whose WebView loads the shop page built from shopId 1 and
        // anchor 1004.
        d.click("btn_log");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(d.backend.baseUrl() + "/jkpph5/#/pages/zhiBoShop?shopid=1&userId=1004&type=1&isLiveIn=1", web.getUrl());
    }

    @Test
    public void followsTheWatchedAnchorAndOpensTheProfile() throws Exception {
        // the seed has agent 1003 following 1004: not here
        enter("agent", "rtmp://127.0.0.1/live/1004", () -> d.backend.table("follows").remove(d.backend.find("follows", "user_id", "1003")));
        d.click("anchor_tv_focus");
        // Following records 1003 following 1004 and hides the follow button.
        assertTrue(d.waitFor(() -> d.follows("1003", "1004")));
        assertEquals(View.GONE, d.view("anchor_tv_focus").getVisibility());

        // The avatar opens the anchor's profile with authorId 1004.
        d.click("anchor_iv_head_icon");
        assertTrue(d.current() instanceof UserMainActivity);
        assertEquals("1004", d.current().getIntent().getStringExtra("authorId"));
    }

    @Test
    public void redPacketRingCountsTheCycleAndItsPopupClaims() throws Exception {
        // (the ring is run part way and the packet opened by its click; a full ring's own popup is
        // in AudienceListActivityTest)
        enter("agent", "rtmp://127.0.0.1/live/1004", () -> { });
        // The ring text is mm:ss, and substring(3) keeps the seconds: "00:59" gives 59; ten idle
        // seconds take ten off.
        assertTrue(d.waitFor(() -> d.view("circle_progress_text").getVisibility() == View.VISIBLE));
        int left = Integer.parseInt(d.text("circle_progress_text").substring(3));
        d.idle(10);
        assertEquals(left - 10, Integer.parseInt(d.text("circle_progress_text").substring(3)));
        d.click("live_red_bao");
        TextView money = (TextView) d.view("pipwindow_money1");
        // The claim pays 0.50 into the wallet, which ends at 30.50.
        assertTrue(d.waitFor(() -> "0.50".equals(money.getText().toString())));
        assertEquals("0.50元现金", ((TextView) d.view("pipwindow_money2")).getText().toString());
        assertEquals("30.50", d.backend.find("wallets", "user_id", "1003").get("money").getAsString());

        // closing starts a new cycle
        d.view("red_bao_close").performClick();
        // After the popup closes, one idle second shows the new cycle at 00:59.
        d.idle(1);
        assertEquals("00:59", d.text("circle_progress_text"));

        // the packets are gone (code 120): the ring stops for this room
        d.click("live_red_bao");
        TextView money2 = (TextView) d.view("pipwindow_money1");
        // The packets are used up, so the popup shows that message, hides its money row, and a
        // second later the ring is hidden.
        assertTrue(d.waitFor(() -> "红包已领完".equals(money2.getText().toString())));
        assertEquals(View.GONE, d.view("pipwindow_money0").getVisibility());
        d.idle(1);
        assertEquals(View.GONE, d.view("circle_progress_audience").getVisibility());
    }

    @Test
    public void shareToTheMiniProgramNeedsWeChat() throws Exception {
        enter("merchant");
        // The merchant sees the share button; since WeChat is not installed on the emulated
        // device, tapping it only shows a toast.
        assertEquals(View.VISIBLE, d.view("live_share_img_linear").getVisibility());
        d.click("live_share_img_linear");
        assertEquals("您还没有安装微信", d.toast());
    }

    @Test
    public void shareIsHiddenForAgents() throws Exception {
        enter("agent");
        // For agents the share button is INVISIBLE, not GONE, so it still takes its place in the
        // layout.
        assertEquals(View.INVISIBLE, d.view("live_share_img_linear").getVisibility());
    }

    @Test
    public void roomDestroyedByTheAnchorEndsTheScreen() throws Exception {
        Activity room = enter("agent");
        // When the anchor ends the room, the screen shows a "loading" DialogFragment carrying the
        // end message and sets result code 100 before the user confirms; confirming then finishes
        // the screen.
        anchor.endsRoom();
        assertTrue(d.waitFor(() -> room.getFragmentManager().findFragmentByTag("loading") != null));
        DialogFragment dialog = (DialogFragment) room.getFragmentManager().findFragmentByTag("loading");
        assertEquals("直播已结束", dialog.getArguments().getString("errorMsg"));
        assertEquals(100, shadowOf(room).getResultCode());
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(d.waitFor(room::isFinishing));
    }

    @Test
    public void playErrorStopsThePlay() throws Exception {
        // A bad play URL makes the screen send the exit command, while the driver still has a
        // current activity.
        enter("agent", "bad-url", () -> { });
        assertTrue(d.waitFor(() -> got.contains("3 ")));
        assertNotNull(d.current());
    }
}
