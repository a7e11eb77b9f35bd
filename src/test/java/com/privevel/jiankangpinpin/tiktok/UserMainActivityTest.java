/*
 * Robolectric tests for an author's profile screen. open() logs in as the named user, starts
 * UserMainActivity for an author id and waits until the account line is filled. The tests check
 * the header texts and the follow toggle with its broadcast. They also check the works grid's
 * paging, pinning through a dialog, the avatar picture, the shop entry and sending a message
 * through IM. The user agent has id 1003, so author 1003 is the agent's own profile.
 */
package com.privevel.jiankangpinpin.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {

    private AppDriver open(String user, String authorId) throws Exception {
        AppDriver d = new AppDriver().loggedInAs(user);
        d.start(new Intent(d.app, UserMainActivity.class).putExtra("authorId", authorId));
        // The header fills only once the author data has loaded. Every test that uses open can
        // therefore read the header and the grid right away.
        d.waitFor(() -> !d.text("tv_account").isEmpty());
        return d;
    }

    private RecyclerView grid(AppDriver d) {
        return (RecyclerView) d.view("recyclerview_user");
    }

    @Test
    public void headerShowsTheAuthorAndTheFollowState() throws Exception {
        // The agent already follows author 1004, so the button offers to unfollow and fans reads
        // 2.
        AppDriver d = open("agent", "1004");
        assertEquals("视频账号：1004", d.text("tv_account"));
        assertEquals("2 粉丝", d.text("tv_fans_num"));
        assertEquals("1 关注", d.text("tv_focus_num"));
        assertEquals("155 点赞", d.text("tv_zan_num"));
        assertEquals("每天分享一个健康小知识", d.text("tv_intro"));
        assertEquals("取消关注", d.text("btn_focus"));
        assertEquals(View.VISIBLE, d.view("btn_send").getVisibility());
    }

    @Test
    public void ownProfileHidesSendAndFollow() throws Exception {
        AppDriver d = open("agent", "1003");
        // On one's own profile both the send button and the follow button are gone, not just
        // hidden.
        assertEquals(View.GONE, d.view("btn_send").getVisibility());
        assertEquals(View.GONE, d.view("btn_focus").getVisibility());
    }

    @Test
    public void followButtonFlipsTheStateBothWays() throws Exception {
        AppDriver d = open("agent", "1004");
        // Unfollowing drops fans from 2 to 1 and removes the 1003 to 1004 follow.
        d.click("btn_focus");
        assertTrue(d.waitFor(() -> d.text("btn_focus").equals("关注")));
        assertEquals("1 粉丝", d.text("tv_fans_num"));
        assertFalse(d.follows("1003", "1004"));
        // The last broadcast carries the changefocus action, change_focus "0" for an unfollow, and
        // the author id.
        List<Intent> sent = shadowOf(d.app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.privevel.jiankangpinpin.xiaozhibo.changefocus", last.getAction());
        assertEquals("0", last.getStringExtra("change_focus"));
        assertEquals("1004", last.getStringExtra("authorId"));

        // Following again restores 2 fans and the follow row.
        d.click("btn_focus");
        assertTrue(d.waitFor(() -> d.text("btn_focus").equals("取消关注")));
        assertEquals("2 粉丝", d.text("tv_fans_num"));
        assertTrue(d.follows("1003", "1004"));
    }

    @Test
    public void worksGridPagesByEightAndRefreshes() throws Exception {
        AppDriver d = open("agent", "1004");
        // The first page holds 8 works. A load-more adds the remaining 2 to make 10, and a refresh
        // goes back to the first 8.
        assertEquals(8, grid(d).getAdapter().getItemCount());
        ((SmartRefreshLayout) d.view("refreshLayout")).autoLoadMore();
        assertTrue(d.waitFor(() -> grid(d).getAdapter().getItemCount() == 10));
        // settle lets the load-more finish before the refresh starts.
        d.settle();
        ((SmartRefreshLayout) d.view("refreshLayout")).autoRefresh();
        assertTrue(d.waitFor(() -> grid(d).getAdapter().getItemCount() == 8));
    }

    @Test
    public void unknownAuthorShowsTheServerMessage() throws Exception {
        // open() is not used here because the header never fills for an unknown author. The test
        // waits on the server's toast instead.
        AppDriver d = new AppDriver().loggedInAs("agent");
        d.start(new Intent(d.app, UserMainActivity.class).putExtra("authorId", "999"));
        assertTrue(d.waitFor(() -> "用户不存在".equals(d.toast())));
    }

    @Test
    public void pinsAndUnpinsOwnVideoThroughTheDialog() throws Exception {
        AppDriver d = open("agent", "1003");
        // The agent's first cell is video 12, and the pin icon shows only on one's own works.
        assertEquals(View.VISIBLE, d.cell("recyclerview_user", 0, "iv_top").getVisibility());
        d.cell("recyclerview_user", 0, "iv_top").performClick();
        d.settle();
        // The dialog offers to pin while the video is unpinned. Its iv_top sets topweigh to 1 and
        // makes the cell's pinned badge visible.
        assertEquals("置顶", d.text("tvToptext"));
        d.click("iv_top");
        assertTrue(d.waitFor(() -> d.backend.find("videos", "id", "12").get("topweigh").getAsInt() == 1));
        assertEquals(View.VISIBLE, d.cell("recyclerview_user", 0, "tv_top").getVisibility());

        d.cell("recyclerview_user", 0, "iv_top").performClick();
        d.settle();
        // After pinning, the same dialog offers to unpin, which sets topweigh back to 0.
        assertEquals("取消置顶", d.text("tvToptext"));
        d.click("iv_top");
        assertTrue(d.waitFor(() -> d.backend.find("videos", "id", "12").get("topweigh").getAsInt() == 0));
    }

    @Test
    public void avatarOpensTheBigPicture() throws Exception {
        AppDriver d = open("agent", "1004");
        d.click("iv_head");
        // The avatar opens a dialog that holds an ImageView named image.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(d.view("image") instanceof ImageView);
    }

    @Test
    public void shopOpensTheShopPageOrSaysWhyNot() throws Exception {
        AppDriver d = open("agent", "1004");
        d.click("ll_market");
        // Author 1004 has shop 1 with goods, so the market opens with shop_type 1 and a web URL
        // that carries the shop, author and type.
        assertTrue(d.current() instanceof MarketActivity);
        assertEquals("1", d.current().getIntent().getStringExtra("shop_type"));
        assertTrue(shadowOf((android.webkit.WebView) d.view("market_web")).getLastLoadedUrl().contains("shopid=1&userId=1004&type=1"));

        // Authors 1001 and 1002 lead to two different toasts. 1001 has a shop with no goods or
        // courses, while 1002 has no shop.
        d.start(new Intent(d.app, UserMainActivity.class).putExtra("authorId", "1001"));
        d.click("ll_market");
        assertEquals("该作者店铺暂无课程和商品", d.toast());
        d.start(new Intent(d.app, UserMainActivity.class).putExtra("authorId", "1002"));
        d.click("ll_market");
        assertEquals("该作者还有没有店铺", d.toast());
    }

    @Test
    public void worksButtonShowsTheGrid() throws Exception {
        AppDriver d = open("agent", "1004");
        d.click("btn_works");
        assertEquals(View.VISIBLE, d.view("recyclerview_user").getVisibility());
        // The shop view becomes INVISIBLE rather than GONE, while the grid shows.
        assertEquals(View.INVISIBLE, d.view("shop_view").getVisibility());
    }

    @Test
    public void sendLogsIntoImAndOpensTheChat() throws Exception {
        AppDriver d = open("agent", "1004");
        // Sending logs the viewer into IM as user1003 and opens a chat titled with the author's
        // name.
        d.click("btn_send");
        assertTrue(d.waitFor(() -> d.current() instanceof ChatActivity));
        assertEquals("user1003", V2TIMManager.getInstance().getLoginUser());
        assertEquals("赵主播", d.text("chat_title"));
    }
}
