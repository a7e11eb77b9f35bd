/*
 * Drives AudienceListActivity through AppDriver and checks which live room the shown page joins,
 * what each room's IM member receives, and what the page shows. Each test first calls open. It
 * logs in, lets the test change backend rows, builds the two-room list from those rows, starts the
 * activity on page pos, and waits until that room's member has been greeted. swipe turns pages
 * with synthetic touches. watching and likes read the backend's live_views and rooms tables to
 * check what the server recorded.
 */
package com.privevel.jiankangpinpin.audience.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.audience.JkbRechargeActivity;
import com.privevel.jiankangpinpin.audience.ProductActivity;
import com.privevel.jiankangpinpin.main.videolist.utils.TCVideoInfo;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Swiping through the live rooms: AudienceListActivity opened as the live list opens it, with the two
 * live rooms of the seed (room 4 of the anchor 1004, room 5 of 1005) and each anchor's IM login in
 * its room as the second member.
 */
@RunWith(RobolectricTestRunner.class)
public class AudienceListActivityTest {
    /**
     * Set anew by open in every test; a and b are the members of rooms 4 and 5, and their got
     * lists collect the messages each one receives, which tests clear before waiting for new ones.
     */
    private AppDriver d;
    private AppDriver.Member a;
    private AppDriver.Member b;
    /**
     * The started activity, used to find the pager and to read the result it finishes with.
     */
    private Activity list;

    /** A live room as TCVideoListFragmentDefult puts it in datalist. */
    private TCVideoInfo info(String roomId) {
        // Reads the rows as they are at call time, so changes made by open's data runnable are
        // already in the returned info.
        JsonObject room = d.backend.find("rooms", "id", roomId);
        JsonObject user = d.backend.find("users", "id", room.get("user_id").getAsString());
        TCVideoInfo info = new TCVideoInfo();
        info.liveId = roomId;
        info.playUrl = room.get("play_url").getAsString();
        info.shopId = room.get("shop_id").getAsString();
        // liveId and programId both carry the room id, while groupId carries the anchor's user id,
        // the same value the room's member is created with.
        info.programId = roomId;
        info.content = room.get("title").getAsString();
        info.userId = room.get("user_id").getAsString();
        info.nickname = user.get("nickname").getAsString();
        info.avatar = user.get("avatar").getAsString();
        // Fixed at 3 rather than read from the backend.
        info.viewerCount = 3;
        info.groupId = room.get("user_id").getAsString();
        // The image column is joined to the backend's base URL, so it is read as a path relative
        // to it.
        info.frontCover = d.backend.baseUrl() + room.get("image").getAsString();
        info.title = room.get("title").getAsString();
        return info;
    }

    /** Logs in as user, changes the backend's data, then opens the two live rooms on page pos. */
    private void open(String user, int pos, Runnable data) throws Exception {
        // The driver is made first because the data runnable reaches the backend through d; the
        // rooms are read only after it runs, so its changes are what the activity loads.
        d = new AppDriver().loggedInAs(user);
        data.run();
        a = d.member("1004", "赵主播", "1004");
        b = d.member("1005", "钱代理", "1005");
        ArrayList<TCVideoInfo> rooms = new ArrayList<>();
        rooms.add(info("4"));
        rooms.add(info("5"));
        // pos picks the first page: 0 opens room 4 and 1 opens room 5, in the order the list is
        // built.
        list = d.start(new Intent(d.app, AudienceListActivity.class).putExtra("datalist", rooms).putExtra("pos", pos));
        // Waits for a message starting "2 " at the first page's member, the same message later
        // awaited when a page enters its room; if it never comes, open fails the test here.
        assertTrue(d.waitFor(() -> (pos == 0 ? a : b).got.contains("2 ")));
    }

    /** As above on room 4, with its red packets off (no packet pops up over the page). */
    private void open(String user) throws Exception {
        open(user, 0, () -> d.backend.find("rooms", "id", "4").addProperty("activity_status", 0));
    }

    /** Drags the pager a page up (next room) or down (previous room) with the finger. */
    private void swipe(boolean up) {
        View pager = list.findViewById(com.privevel.jiankangpinpin.R.id.audience_pager);
        int x = pager.getWidth() / 2;
        // For a pager 1000 px high, an upward swipe drags from y 800 to 200 and a downward one
        // from 200 to 800, six tenths of the height.
        int from = pager.getHeight() * (up ? 8 : 2) / 10;
        int to = pager.getHeight() * (up ? 2 : 8) / 10;
        long t = SystemClock.uptimeMillis();
        // Every event shares down time t. The moves are stamped t+10 to t+100 and the release
        // t+110, so the drag is quick as well as long.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i lies i tenths of the way: from 800 to 200, i=1 gives 740 and i=10 reaches
            // 200, matching the release point.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10f, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
        // the pager settles on the page as it draws its scroll: nothing draws here, so its scroll steps are run
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 50 ms move the main looper on by one second in all, with a scroll
            // step after each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
        d.settle();
    }

    private int watching(String roomId) {
        int n = 0;
        for (JsonElement v : d.backend.table("live_views")) {
            JsonObject o = v.getAsJsonObject();
            // A row counts only when its live_id matches and its active flag is true, so rows left
            // behind by earlier visits are ignored.
            n += o.get("live_id").getAsString().equals(roomId) && o.get("active").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    private long likes(String roomId) {
        return d.backend.find("rooms", "id", roomId).get("like_count").getAsLong();
    }

    @Test
    public void opensOnPosAndSwipingShowsTheNextOrPreviousRoom() throws Exception {
        // No data change, so the seed rows stand as they are, room 4's red packets included.
        open("agent", 1, () -> { });
        assertEquals("钱代理", d.text("anchor_tv_broadcasting_time"));
        assertEquals("120", d.text("dianzan_count"));
        swipe(false);
        assertTrue(d.waitFor(() -> d.text("anchor_tv_broadcasting_time").equals("赵主播")));
        assertTrue(d.waitFor(() -> d.text("dianzan_count").equals("9998")));
        swipe(false);
        assertEquals("赵主播", d.text("anchor_tv_broadcasting_time"));
    }

    @Test
    public void onlyTheShownPageIsInItsRoomOnceAndLeavesItWhenSwipedAway() throws Exception {
        open("agent", 0, () -> { });
        // the neighbour page is made, but stays out of its room
        assertEquals(2, ((AudienceListActivity) list).getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TCAudienceFragment).count());
        assertFalse(b.got.contains("2 "));
        assertEquals(0, watching("5"));
        assertTrue(d.waitFor(() -> d.text("anchor_tv_member_counts").equals("2")));
        assertEquals(1, watching("4"));

        // just after a batch of likes: the likes not yet sent go with the exit, once
        a.got.clear();
        assertTrue(d.waitFor(() -> a.got.contains("4 0")));
        d.settle();
        d.view("btn_like").performClick();
        d.view("btn_like").performClick();
        swipe(true);
        assertTrue(d.waitFor(() -> a.got.contains("3 ") && b.got.contains("2 ")));
        assertTrue(d.waitFor(() -> watching("4") == 0 && watching("5") == 1));
        d.settle();
        // Room 4 showed 9998 likes before, so 9998 + 2 = 10000 proves the two pending likes were
        // sent once with the exit.
        assertEquals(10000, likes("4"));

        // the page swiped away sends nothing more (the shown one its batch every 6 s), nor fills its red-packet ring
        a.got.clear();
        b.got.clear();
        // One batch period of 6 s: room 5's member gets exactly one "4 " message and room 4's gets
        // nothing.
        d.idle(6);
        assertTrue(a.got.isEmpty());
        assertEquals(1, b.got.stream().filter(s -> s.startsWith("4 ")).count());
        d.idle(60);
        d.settle();
        // The agent's wallet, user 1003, stays at 30 through a full minute, so the off-screen ring
        // paid no packet (compare 30.50 in the red-packet test).
        assertEquals("30", d.backend.find("wallets", "user_id", "1003").get("money").getAsString());
        assertEquals(10000, likes("4"));

        // back again: it enters again
        swipe(false);
        // Going back sends room 4's member a "2 " and room 5's a "3 ", the reverse of the first
        // swipe.
        assertTrue(d.waitFor(() -> a.got.contains("2 ") && b.got.contains("3 ")));
        assertTrue(d.waitFor(() -> watching("4") == 1 && watching("5") == 0));
    }

    @Test
    public void likesGoToTheShownRoomInBatches() throws Exception {
        open("agent");
        ViewGroup hearts = (ViewGroup) d.view("heart_layout");
        for (int i = 0; i < 3; i++) {
            d.view("btn_like").performClick();
        }
        // Each click adds one heart view and raises the count at once, 9998 + 3 = 10001, before
        // anything is sent.
        assertEquals(3, hearts.getChildCount());
        assertEquals("10001", d.text("dianzan_count"));
        // After 6 s the three clicks go out as one "4 3" message, and the backend total matches
        // the shown count.
        d.idle(6);
        assertTrue(d.waitFor(() -> a.got.contains("4 3")));
        assertTrue(d.waitFor(() -> likes("4") == 10001));
    }

    @Test
    public void aFullRedPacketRingOpensThePacketByItself() throws Exception {
        open("agent", 0, () -> { });
        d.idle(60);  // room 4's cycle is a minute
        // The money view is looked up by id and checked for null first, so the wait only passes
        // once the packet has appeared.
        assertTrue(d.waitFor(() -> d.view("pipwindow_money1") != null && d.text("pipwindow_money1").equals("0.50")));
        assertEquals(View.VISIBLE, d.view("live_red_bao").getVisibility());
        // The agent's wallet of 30 gains the packet's 0.50.
        assertEquals("30.50", d.backend.find("wallets", "user_id", "1003").get("money").getAsString());
        // a tap on the packet starts the ring again
        d.view("live_red_bao").performClick();
        assertEquals(View.GONE, d.view("live_red_bao").getVisibility());
        d.idle(1);
        // One second after the restart, the 60-second ring reads 00:59.
        assertEquals("00:59", d.text("circle_progress_text"));
        d.view("red_bao_close").performClick();
        d.idle(1);
        // Still 00:59 one second after the close, so closing starts the ring over as well; a ring
        // left running would read 00:58.
        assertEquals("00:59", d.text("circle_progress_text"));
    }

    @Test
    public void giftsSpendTheBalanceAndRechargeOpens() throws Exception {
        open("agent");
        d.click("gift_panel");
        assertEquals(View.VISIBLE, d.view("bottom").getVisibility());
        // The agent's coin balance, read once the panel opens.
        assertTrue(d.waitFor(() -> d.text("toolbox_tv_num").equals("100")));
        d.item("rv_gift", 0).performClick();
        d.item("rv_gift", 0).performClick();
        // Two clicks on the first gift leave 99 of 100 coins and one 鲜花 x1 banner, sent to the
        // anchor as a "110 " message.
        assertTrue(d.waitFor(() -> d.text("toolbox_tv_num").equals("99")));
        assertTrue(d.waitFor(() -> a.got.stream().anyMatch(s -> s.startsWith("110 ") && s.contains("\"giftName\":\"鲜花\""))));
        assertTrue(d.texts("ll_gift_parent").contains("张代理 送出 鲜花 x1"));
        d.item("rv_gift", 2).performClick();
        d.item("rv_gift", 2).performClick();
        // The third gift is refused with a toast, and the backend balance stays at 99.
        assertTrue(d.waitFor(() -> "拼拼币不足，请先充值".equals(d.toast())));
        assertEquals("99", d.backend.find("wallets", "user_id", "1003").get("ppb").getAsString());

        d.click("toolbox_tv_recharge");
        assertTrue(d.current() instanceof JkbRechargeActivity);
        // The recharge page gets the logged-in agent's id.
        assertEquals("1003", d.current().getIntent().getStringExtra("user_id"));
    }

    @Test
    public void tipsTheChosenAmount() throws Exception {
        open("agent");
        d.click("send_gift");
        d.click("send_gift_yuan3");
        d.click("send_gift_sure");
        assertTrue(d.waitFor(() -> "打赏成功".equals(d.toast())));
        // The cash wallet drops from 30 to 25, so the third option tips 5.
        assertEquals("25", d.backend.find("wallets", "user_id", "1003").get("money").getAsString());
        // The tip dialog is closed after success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commentGoesToTheChatOrAsDanmaku() throws Exception {
        open("agent");
        d.click("btn_message_input");
        d.type("et_input_message", "主播好");
        // The button id is used as it stands. A plain comment reaches the anchor as "text 主播好" and
        // shows locally under "我".
        d.view("confrim_btn").performClick();
        assertTrue(d.waitFor(() -> a.got.contains("text 主播好")));
        assertEquals("我: 主播好", d.lastChat());

        d.click("btn_message_input");
        // With the barrage toggle on, the next message goes as a "5 " message and appears in the
        // danmaku view under the agent's nickname.
        d.view("barrage_btn").performClick();
        d.type("et_input_message", "弹幕来了");
        d.view("confrim_btn").performClick();
        assertTrue(d.waitFor(() -> a.got.contains("5 弹幕来了")));
        assertTrue(d.texts("anchor_danmaku_view").contains("张代理：弹幕来了"));
        // Room 5's member received nothing, so both messages went only to the shown room.
        assertTrue(b.got.isEmpty());
    }

    @Test
    public void messagesOfTheShownRoomShowAsTheCommandSays() throws Exception {
        open("agent");
        // The result is not asserted; this only lets the welcome notice arrive before the later
        // lastChat checks.
        d.waitFor(() -> d.lastChat().startsWith("通知: 欢迎"));
        a.says("大家好");
        assertTrue(d.waitFor(() -> d.lastChat().equals("赵主播 大家好")));
        b.says("别的房间");
        a.sends("2", "");
        assertTrue(d.waitFor(() -> d.lastChat().equals("通知 赵主播加入直播")));
        a.sends("4", "5");
        assertTrue(d.waitFor(() -> d.lastChat().equals("通知 赵主播点了个赞")));
        // The like notice brings 9998 to 10003, which the count shows in ten-thousands with two
        // decimals: 1.0003 becomes 1.00w.
        assertEquals("1.00w", d.text("dianzan_count"));
        a.sends("5", "看弹幕");
        assertTrue(d.waitFor(() -> d.texts("anchor_danmaku_view").contains("赵主播：看弹幕")));
        a.sends("110", "{\"giftId\":\"2\",\"giftName\":\"跑车\",\"giftUrl\":\"\",\"giftTime\":\"1\",\"userId\":\"1005\",\"userName\":\"钱代理\",\"userPic\":\"\"}");
        assertTrue(d.waitFor(() -> d.texts("ll_gift_parent").contains("钱代理 送出 跑车 x1")));
        // Removing the first listed product before the "101" notice makes the card reload and show
        // the next product.
        d.backend.table("live_products").remove(0);
        a.sends("101", "");
        assertTrue(d.waitFor(() -> d.text("tv_shopname").equals("健康好物2")));
        assertEquals("赵主播 已上架新商品", d.lastChat());
    }

    @Test
    public void danmakuShowsOnAPageSwipedAwayAndBack() throws Exception {
        open("agent");
        swipe(true);
        assertTrue(d.waitFor(() -> b.got.contains("2 ")));
        a.got.clear();
        swipe(false);
        assertTrue(d.waitFor(() -> a.got.contains("2 ")));
        a.sends("5", "又见弹幕");
        assertTrue(d.waitFor(() -> d.texts("anchor_danmaku_view").contains("赵主播：又见弹幕")));
    }

    @Test
    public void productListButtonListsTheRoomsProducts() throws Exception {
        open("agent");
        d.click("get_shop_goods");
        assertTrue(d.waitFor(() -> d.view("recyclerview_shop") != null
                && ((RecyclerView) d.view("recyclerview_shop")).getAdapter().getItemCount() == 10));
        // Closes the list popup so the second click opens a fresh one.
        shadowOf(d.app).getLatestPopupWindow().dismiss();

        // Moving every product to room 9 leaves room 4 with none, which brings the toast instead
        // of a list.
        d.backend.table("live_products").forEach(p -> p.getAsJsonObject().addProperty("live_id", "9"));
        d.click("get_shop_goods");
        assertTrue(d.waitFor(() -> "暂无上架商品".equals(d.toast())));
    }

    @Test
    public void productsLoadedLaterCountDownToTheirEnd() throws Exception {
        open("agent", 0, () -> d.flashSaleOnTheSecondPage());
        assertTrue(d.waitFor(() -> d.text("tv_shopname").equals("维生素C片")));
        // The countdown must read under one hour, in mm:ss form with minutes 00.
        assertTrue(d.secondPageProductTime().matches("秒杀 00:[0-5]\\d:\\d\\d"));
    }

    @Test
    public void aNewProductNoticeLeavesNoStaleRowsInTheOpenList() throws Exception {
        open("agent");
        d.click("get_shop_goods");
        assertTrue(d.waitFor(() -> d.rows("recyclerview_shop") == 10));
        // A cell of the open list, held before the notice clears the list.
        View buy = d.cell("recyclerview_shop", 1, "set_seckill_time");
        a.sends("101", "");
        assertTrue(d.waitFor(() -> d.rows("recyclerview_shop") == 0));
        // The held row's button, clicked after its list was emptied, opens no product page.
        buy.performClick();
        d.settle();
        assertFalse(d.current() instanceof ProductActivity);
    }

    @Test
    public void aRoomWhoseEnterFailedStillShowsLikes() throws Exception {
        open("agent", 1, () -> { });
        // With room 4's row moved to id 40, the backend no longer finds room 4 when the page
        // swipes back to it.
        d.backend.find("rooms", "id", "4").addProperty("id", "40");
        swipe(false);
        // The member still gets "2 " even though the backend has no room 4 row.
        assertTrue(d.waitFor(() -> a.got.contains("2 ")));
        d.settle();
        String likes = d.text("dianzan_count");
        a.sends("4", "5");
        assertTrue(d.waitFor(() -> d.lastChat().equals("通知 赵主播点了个赞")));
        // The notice still shows, while the count text stays as it was before.
        assertEquals(likes, d.text("dianzan_count"));
    }

    @Test
    public void productCardOpensTheProductPage() throws Exception {
        open("agent");
        assertTrue(d.waitFor(() -> d.text("tv_shopname").equals("维生素C片")));
        assertEquals("￥21.90", d.text("tv_price"));
        assertTrue(d.text("show_seckill_time").matches("00:[0-5]\\d:\\d\\d"));
        d.click("ll_shop");
        assertTrue(d.current() instanceof ProductActivity);
        // The product page opens the first product with the anchor as touserid.
        assertEquals(d.backend.baseUrl() + "/jkpph5/#/pages/liveGoodItem?id=1&touserid=1004", ((WebView) d.view("market_web")).getUrl());
    }

    @Test
    public void shopLinksOpenTheWebDialog() throws Exception {
        open("agent");
        d.click("btn_share");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content holds the WebView as its first child.
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(d.backend.baseUrl() + "/jkpph5/#/pages/zhiBoShop?shopid=1&userId=1004&type=2", web.getUrl());
    }

    @Test
    public void followsTheShownAnchorAndOpensTheProfile() throws Exception {
        open("agent", 0, () -> {
            d.backend.find("rooms", "id", "4").addProperty("activity_status", 0);
            // Removes the agent's follow row so the follow button is shown.
            d.backend.table("follows").remove(d.backend.find("follows", "user_id", "1003"));
        });
        d.click("anchor_tv_focus");
        assertTrue(d.waitFor(() -> d.follows("1003", "1004")));
        // The follow is recorded for the anchor only, not for the agent's own id.
        assertFalse(d.follows("1003", "1003"));
        assertEquals(View.GONE, d.view("anchor_tv_focus").getVisibility());

        d.click("anchor_iv_head_icon");
        assertTrue(d.current() instanceof UserMainActivity);
        assertEquals("1004", d.current().getIntent().getStringExtra("authorId"));
    }

    @Test
    public void shareToTheMiniProgramNeedsWeChat() throws Exception {
        // The share button is checked only for the merchant login.
        open("merchant");
        assertEquals(View.VISIBLE, d.view("live_share_img_linear").getVisibility());
        d.click("live_share_img_linear");
        // WeChat is absent in this environment, so the share stops at a toast.
        assertEquals("您还没有安装微信", d.toast());
    }

    @Test
    public void backFinishesWithTheCounts() throws Exception {
        open("agent");
        assertTrue(d.waitFor(() -> d.text("anchor_tv_member_counts").equals("2")));
        d.view("btn_like").performClick();
        d.click("btn_back");
        assertTrue(list.isFinishing());
        // Back finishes with result code 0.
        assertEquals(0, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        // member_count is 1 while the view showed 2, and heart_count counts the single click.
        assertEquals(1, result.getLongExtra("member_count", -1));
        assertEquals(1, result.getLongExtra("heart_count", -1));
        assertEquals("1004", result.getStringExtra("pusher_id"));
        // The exit is sent and the viewer row deactivated even though the activity is already
        // finishing.
        assertTrue(d.waitFor(() -> a.got.contains("3 ") && watching("4") == 0));
    }

    @Test
    public void roomEndedShowsTheErrorAndFinishesWith100() throws Exception {
        open("agent");
        a.endsRoom();
        // The error dialog is shown under the tag "loading".
        assertTrue(d.waitFor(() -> list.getFragmentManager().findFragmentByTag("loading") != null));
        DialogFragment dialog = (DialogFragment) list.getFragmentManager().findFragmentByTag("loading");
        assertEquals("直播已结束", dialog.getArguments().getString("errorMsg"));
        // Result 100 and the message are set before the dialog's button is pressed; the press then
        // finishes the activity.
        assertEquals(100, shadowOf(list).getResultCode());
        assertEquals("直播已结束", shadowOf(list).getResultIntent().getStringExtra("activity_result"));
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(d.waitFor(list::isFinishing));
    }

    @Test
    public void playErrorShowsTheErrorAndFinishesWith100() throws Exception {
        open("agent", 0, () -> {
            d.backend.find("rooms", "id", "4").addProperty("activity_status", 0);
            // An unplayable URL makes the player fail, so the page ends with the error dialog
            // instead of the room's red packet.
            d.backend.find("rooms", "id", "4").addProperty("play_url", "bad-url");
        });
        assertTrue(d.waitFor(() -> list.getFragmentManager().findFragmentByTag("loading") != null));
        DialogFragment dialog = (DialogFragment) list.getFragmentManager().findFragmentByTag("loading");
        assertEquals("视频流播放失败，Error:", dialog.getArguments().getString("errorMsg"));
        assertEquals(100, shadowOf(list).getResultCode());
        // A play error also leaves the room.
        assertTrue(d.waitFor(() -> a.got.contains("3 ")));
    }
}
