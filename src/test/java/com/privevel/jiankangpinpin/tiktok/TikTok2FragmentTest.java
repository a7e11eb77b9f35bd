/*
 * Runs the home tab's short-video feed end to end against the AppDriver backend: paging, playback
 * and pausing, the watch-time ring and red packet, the comment sheet, likes, collects, product and
 * shop links, sharing, and the author's own video pager. feed seeds extra likes and videos, logs
 * in, opens the tab and waits for ten pages and a playing video. The helpers find views by
 * resource name and match pager children by the position their Tiktok2Adapter.ViewHolder holds,
 * because the pager's children are not in position order. The fields d and sheet are set first, by
 * feed or the test body and by openComments, and the helpers read them, so that order is required.
 */
package com.privevel.jiankangpinpin.tiktok;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.audience.ProductActivity;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.TabMainActivity;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The short-video feed: the home tab's 作品 page (TikTok2Fragment) against the backend. */
@RunWith(RobolectricTestRunner.class)
public class TikTok2FragmentTest {

    /**
     * Set by feed or the test body before any helper runs, since id, pager and the rest read it.
     */
    private AppDriver d;
    /** The comment sheet last opened. */
    private Dialog sheet;

    /** Logs in, opens the 作品 tab and waits for the first video to play; the seed has 13 videos, plus `more`, and its likes plus `likes`. */
    private void feed(String user, int more, JsonObject... likes) throws Exception {
        d = new AppDriver();
        // Extra likes go in before login so the first feed answer already sees them.
        for (JsonObject like : likes) {
            d.backend.table("likes").add(like);
        }
        for (int i = 0; i < more; i++) {
            // Each extra video copies video 3 with ids from 100 up; deepCopy leaves the seed row
            // itself unchanged.
            JsonObject v = d.backend.find("videos", "id", "3").deepCopy();
            v.addProperty("id", 100 + i);
            d.backend.table("videos").add(v);
        }
        d.loggedInAs(user);
        // ll_zuopin exists only once the main layout is up, so the wait covers both login and
        // inflation.
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity && d.current().findViewById(id("ll_zuopin")) != null));
        d.current().findViewById(id("ll_zuopin")).performClick();
        // The first answer fills exactly ten pages whatever the seed size, and the final settle
        // lets the start of playback finish.
        assertTrue(d.waitFor(() -> pager().getAdapter() != null && pager().getAdapter().getCount() == 10 && player() != null && player().isPlaying()));
        d.settle();
    }

    private int id(String name) {
        // Looks ids up by name at run time; getIdentifier yields 0 for an unknown name.
        return d.app.getResources().getIdentifier(name, "id", d.app.getPackageName());
    }

    private ViewPager pager() {
        return (ViewPager) d.current().findViewById(id("vvp"));
    }

    /** A view of the feed page showing video `position`, or null while it isn't attached. */
    private View page(int position, String name) {
        // ViewPager keeps only a few pages attached and in no set child order, so each child's
        // ViewHolder tag tells which position it shows.
        for (int i = 0; i < pager().getChildCount(); i++) {
            View child = pager().getChildAt(i);
            if (((Tiktok2Adapter.ViewHolder) child.getTag()).mPosition == position) {
                return child.findViewById(id(name));
            }
        }
        return null;
    }

    private View page(String name) {
        return page(pager().getCurrentItem(), name);
    }

    private VideoView player() {
        // Null when the current page is not attached or its container holds no VideoView.
        View container = page("container");
        for (int i = 0; container != null && i < ((ViewGroup) container).getChildCount(); i++) {
            if (((ViewGroup) container).getChildAt(i) instanceof VideoView) {
                return (VideoView) ((ViewGroup) container).getChildAt(i);
            }
        }
        return null;
    }

    private void go(int position) {
        pager().setCurrentItem(position);
        d.settle();
    }

    /** A user's swipe to the next video. */
    private void swipe() {
        ViewPager vvp = pager();
        vvp.beginFakeDrag();
        // A negative offset of 70% of the width moves toward the next page, past halfway, so the
        // pager settles on it.
        vvp.fakeDragBy(-vvp.getWidth() * 0.7f);
        vvp.endFakeDrag();
        d.settle();
    }

    /** The main screen goes to the background (another app's or screen's turn) or comes back. */
    private void pause(boolean away) {
        android.app.Activity main = d.current();
        // Lifecycle calls must run on the main thread, hence runOnMainSync.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            if (away) {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            } else {
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
                try { // a FragmentActivity resumes its fragments after onResume
                    // onPostResume is not public, so reflection reaches it, and any reflective
                    // failure fails the test as an AssertionError.
                    java.lang.reflect.Method post = android.app.Activity.class.getDeclaredMethod("onPostResume");
                    post.setAccessible(true);
                    post.invoke(main);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        });
        d.settle();
    }

    private RecyclerView comments() {
        RecyclerView list = sheet.findViewById(id("dialog_bottomsheet_rv_lists"));
        // Measured and laid out by hand at 1080 by 4000 pixels so that
        // findViewHolderForAdapterPosition has bound holders for the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private String row(int i) {
        // Formats a row as the trimmed name, a colon and the content, which is the form the
        // assertions compare.
        View v = comments().findViewHolderForAdapterPosition(i).itemView;
        return ((TextView) v.findViewById(id("tv_user_name"))).getText().toString().trim() + ":"
                + ((TextView) v.findViewById(id("tv_content"))).getText();
    }

    private void clickRow(int i, String name) {
        // Settles after the click so that any dialog or request it starts has run before the next
        // check.
        comments().findViewHolderForAdapterPosition(i).itemView.findViewById(id(name)).performClick();
        d.settle();
    }

    /** Types into the input dialog the last click opened and sends it. */
    private void send(String msg) {
        // et_input_message and confrim_btn belong to the input dialog, so a click that opens it
        // must come first.
        d.type("et_input_message", msg);
        d.click("confrim_btn");
    }

    private void openComments() {
        // The current page's comment icon opens a BottomSheetDialog, which is kept in sheet for
        // comments and row.
        page("iv_chat").performClick();
        assertTrue(d.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing()));
        sheet = ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedLoadsTenPlaysTheSelectedVideoPagesOnAtNineAndPausesAway() throws Exception {
        // Twelve extra videos make 25 in all, so pages of ten give a count of 10, then 20 once
        // position 9 is selected, then 25 at position 19.
        feed("merchant", 12);
        assertTrue(player().getUrl().endsWith("/files/video1.mp4"));
        go(8);
        // Selecting position 8 loads nothing more; only 9, the last loaded item, asks for the next
        // page.
        assertEquals("no page before 9", 10, pager().getAdapter().getCount());
        assertTrue(player().isPlaying() && player().getUrl().endsWith("/files/video9.mp4"));
        go(9);
        assertTrue(d.waitFor(() -> pager().getAdapter().getCount() == 20));
        go(19);
        assertTrue(d.waitFor(() -> pager().getAdapter().getCount() == 25));
        assertTrue(player().isPlaying());

        VideoView playing = player();
        // Another bottom tab hides the feed and pauses its player; coming back resumes the same
        // VideoView and keeps all 25 items.
        d.click("ll_work_platform");
        assertFalse("leaving the page pauses", playing.isPlaying());
        d.click("ll_zuopin");
        assertEquals("a return appends nothing", 25, pager().getAdapter().getCount());
        assertTrue(playing.isPlaying());
        d.click("ll_zhibo"); // two pages away: the page's view goes
        assertFalse(playing.isPlaying());
        d.click("ll_zuopin");
        // Because the page's view was destroyed, the feed reloads from the first page: ten items,
        // position 0 and a different player.
        assertTrue("a new view loads the feed afresh", d.waitFor(() -> pager().getAdapter().getCount() == 10 && player() != null && player().isPlaying()));
        assertEquals(0, pager().getCurrentItem());
        assertFalse(playing.isPlaying());
        playing = player();
        // the resume gate: back from another screen the video plays again
        pause(true);
        assertFalse(playing.isPlaying());
        pause(false);
        assertTrue(playing.isPlaying());
    }

    @Test
    public void watchTimeFillsTheRingAndOnlyAFullRingGivesTheRedPacketThatOpensTheDraw() throws Exception {
        feed("agent", 0);
        // A target of 1000 seconds, with earlier watch time just short of it, leaves the ring one
        // report away from full.
        d.backend.data.getAsJsonObject("settings").addProperty("watchTarget", 1000);
        JsonObject earlier = new JsonObject();
        earlier.addProperty("user_id", "1003");
        earlier.addProperty("works_id", "5");
        // For example, if video 1 has played 4 seconds, video 5 gets 999 - 30 - 4 = 965; after
        // about 34 seconds on video 1 the total is about 999 of 1000, shown as 99%.
        earlier.addProperty("watch_time", 999 - 30 - player().getCurrentPosition() / 1000);
        d.backend.table("watch_times").add(earlier);
        View ring = d.current().findViewById(id("circle_progress"));
        View packet = d.current().findViewById(id("live_red_bao"));
        TextView percent = d.current().findViewById(id("circle_progress_text"));

        // The swipe after 30 idle seconds reports video 1's watch time, at least 30 seconds, under
        // user 1003.
        d.idle(30);
        swipe();
        assertEquals(1, pager().getCurrentItem());
        assertTrue(d.waitFor(() -> "99%".equals(percent.getText().toString())));
        JsonObject report = d.backend.find("watch_times", "works_id", "1");
        assertTrue(report.get("watch_time").getAsInt() >= 30 && report.get("user_id").getAsString().equals("1003"));
        assertEquals("99.9 % is no red packet", View.GONE, packet.getVisibility());

        // Five more seconds pass the 1000-second target, so the next swipe hides the ring and
        // shows the red packet.
        d.idle(5);
        swipe();
        assertTrue(d.waitFor(() -> packet.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, ring.getVisibility());
        // Tapping the packet resets the ring to 0%, shows it again and opens the draw page in a
        // WebView.
        packet.performClick();
        assertEquals("0%", percent.getText().toString());
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertTrue(d.waitFor(() -> d.current() instanceof DrawActivity));
        assertTrue(shadowOf(((android.webkit.WebView) d.current().findViewById(id("web_view")))).getLastLoadedUrl()
                .endsWith("/jkpph5/#/pages/choujiang"));
        d.current().finish();
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity));
        pause(true); // the main screen was behind the draw
        // On resume the ring shows the total, now past the target, as 100% instead of the 0% set
        // by the tap.
        pause(false);
        assertTrue("the total on resume", d.waitFor(() -> "100%".equals(percent.getText().toString())));
    }

    @Test
    public void commentsListWithRepliesPostReplyLikeLoadMoreAndRefreshWhenEmpty() throws Exception {
        feed("shop", 0);
        go(1); // video 2: a comment of 张代理 with a reply of 赵主播
        openComments();
        // The comment and its reply are flat rows of one list, and the reply row's content starts
        // with the reply form naming the replied-to user.
        assertEquals(2, comments().getAdapter().getItemCount());
        assertEquals("张代理:每天早上一杯温水", row(0));
        assertEquals("赵主播:回复 赵主播：坚持下去", row(1));

        // Liking the first comment raises the count in that row to 1.
        clickRow(0, "ll_like");
        assertEquals("1", ((TextView) comments().findViewHolderForAdapterPosition(0).itemView.findViewById(id("tv_like_count"))).getText().toString());

        sheet.findViewById(id("rl_comment")).performClick();
        d.settle();
        // An empty send only toasts and keeps the dialog, so the second send uses the same input.
        send("");
        assertEquals("请输入内容", d.toast());
        send("好视频");
        assertTrue(d.waitFor(() -> comments().getAdapter().getItemCount() == 3));
        // The new comment goes to the top, and only page 1's counter goes from 2 to 3.
        assertEquals("李门店:好视频", row(0));
        assertEquals("3", ((TextView) page(1, "tv_chat")).getText().toString());
        assertEquals("the other pages keep theirs", "0", ((TextView) page(2, "tv_chat")).getText().toString());

        clickRow(1, "rl_group"); // reply to 张代理's comment
        send("同意");
        assertTrue(d.waitFor(() -> comments().getAdapter().getItemCount() == 4));
        // The reply is stored with parent_id 2, the id of the top-level comment it answers.
        assertEquals(2, d.backend.find("video_comments", "content", "同意").get("parent_id").getAsInt());
        clickRow(2, "rl_group"); // reply to a reply: under the same comment
        send("我也是");
        assertTrue(d.waitFor(() -> comments().getAdapter().getItemCount() == 5));
        // A reply to a reply is still stored under parent 2, so nesting stays one level deep, and
        // its row names the user it answered.
        assertEquals(2, d.backend.find("video_comments", "content", "我也是").get("parent_id").getAsInt());
        assertEquals("李门店:回复 赵主播：我也是", row(4));
        // The page counter includes replies: the original 2 plus one comment and two replies make
        // 5.
        assertEquals("5", ((TextView) page(1, "tv_chat")).getText().toString());
        assertTrue("the playing page stays", player().isPlaying());

        // an empty sheet: tap to refresh
        go(2);
        openComments();
        // A video with no comments shows a single hint row whose tap refreshes.
        assertEquals("暂无评论，点击刷新", ((TextView) comments().findViewHolderForAdapterPosition(0).itemView.findViewById(id("tv_content"))).getText().toString());
        // Eleven comments on video 3 with rising createtime, one more than the first load returns.
        for (int i = 0; i < 11; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", 50 + i);
            c.addProperty("works_id", "3");
            c.addProperty("user_id", "1005");
            c.addProperty("parent_id", 0);
            c.addProperty("content", "第" + i + "条");
            c.addProperty("createtime", 1700040000000L + i);
            d.backend.table("video_comments").add(c);
        }
        // The tap on the hint opens a fresh sheet, so sheet is replaced before rows are read.
        clickRow(0, "rl_group");
        assertTrue(d.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing()));
        sheet = ShadowDialog.getLatestDialog();
        assertTrue(d.waitFor(() -> comments().getAdapter().getItemCount() >= 10));
        // Newest first: the comment with the highest createtime, index 10, heads the list.
        assertEquals("钱代理:第10条", row(0));
        // Scrolling to the tenth row asks for the next page, which brings the oldest comment in as
        // row 10.
        comments().scrollToPosition(9);
        assertTrue("more at the end", d.waitFor(() -> comments().getAdapter().getItemCount() >= 11 && row(10).equals("钱代理:第0条")));
    }

    @Test
    public void likeCollectProductShopChatProfileAndViewLog() throws Exception {
        JsonObject liked = new JsonObject();
        liked.addProperty("user_id", "1001");
        liked.addProperty("works_id", "1");
        feed("merchant", 0, liked);
        // Showing video 1 records a view row in look_logs.
        assertNotNull(d.backend.find("look_logs", "works_id", "1"));
        page("iv_dianzan").performClick(); // already liked: the tap takes it back
        // The unlike drops the count from 11 to 10, and the second tap restores both the like row
        // and the count.
        assertTrue(d.waitFor(() -> !liked()));
        assertTrue(d.waitFor(() -> "10".equals(((TextView) page("tv_dianzan")).getText().toString())));
        page("iv_dianzan").performClick();
        assertTrue(d.waitFor(() -> "11".equals(((TextView) page("tv_dianzan")).getText().toString())));
        assertTrue(liked());

        // Collecting is keyed by author 1004, and a second tap removes the row; the settle in
        // between lets the first request finish.
        page("iv_collect").performClick();
        assertTrue(d.waitFor(() -> d.backend.find("collects", "author_id", "1004") != null));
        d.settle();
        page("iv_collect").performClick();
        assertTrue(d.waitFor(() -> d.backend.find("collects", "author_id", "1004") == null));

        // Video 1 has a product, shown with its name and price, while page 1 has none, so its
        // ll_shop is GONE.
        assertEquals(View.VISIBLE, page("ll_shop").getVisibility());
        assertEquals("维生素C片", ((TextView) page("tv_shopname")).getText().toString());
        assertEquals("￥29.90", ((TextView) page("tv_price")).getText().toString());
        page("ll_shop").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof ProductActivity));
        assertEquals("1", d.current().getIntent().getStringExtra("product_id"));
        d.current().finish();
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity));
        assertEquals("no product", View.GONE, page(1, "ll_shop").getVisibility());

        // The shop icon, service icon and avatar open the market for shop 1, a chat with user1004
        // and author 1004's main page.
        page("ivShop").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof MarketActivity));
        assertEquals("1", d.current().getIntent().getStringExtra("shopId"));
        d.current().finish();
        page("iv_kefu").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof ChatActivity));
        assertEquals("user1004", ((ChatInfo) d.current().getIntent().getSerializableExtra("chatInfo")).getId());
        d.current().finish();
        page("iv_head").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof UserMainActivity));
        assertEquals("1004", d.current().getIntent().getStringExtra("authorId"));
    }

    /** Whether a collect icon shows the author collected (the yellow dot; native graphics draw it). */
    static boolean collected(View icon) {
        // Draws the icon's drawable into a 24-pixel bitmap and compares the centre pixel with a
        // fixed colour, which is why callers run under native graphics.
        Drawable dot = ((ImageView) icon).getDrawable();
        Bitmap shown = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        dot.setBounds(0, 0, 24, 24);
        dot.draw(new Canvas(shown));
        return shown.getPixel(12, 12) == 0xFFFFC107;
    }

    @Test
    public void failedOrEmptyAnswersShowNoOtherVideosProductAndCrashNothing() throws Exception {
        feed("merchant", 0);
        assertEquals(View.VISIBLE, page("ll_shop").getVisibility()); // video 1's product
        String product = HttpUtils.VIDEO_PRODUCT;
        String like = HttpUtils.VIDEOOPERAWORKSLIKE;
        // A route that answers null gives the product request an empty answer.
        d.backend.route("/test/nothing", r -> null);
        try {
            // A file URL that does not exist makes product requests fail.
            HttpUtils.VIDEO_PRODUCT = HttpUtils.BASE_URL + "/files/none"; // the product requests fail
            go(4);
            go(5); // video 1's page view goes back to the pool and serves video 10
            // Position 9 reuses video 1's view, which must not keep video 1's product after its
            // own request fails.
            assertEquals(View.GONE, page(9, "ll_shop").getVisibility());
            HttpUtils.VIDEO_PRODUCT = HttpUtils.BASE_URL + "/test/nothing"; // an answer with nothing in it
            go(1);
            // Back at position 0, an empty answer hides the product as well.
            assertEquals(View.GONE, page(0, "ll_shop").getVisibility());
            HttpUtils.VIDEOOPERAWORKSLIKE = HttpUtils.BASE_URL + "/files/toutiao.html"; // an error page
            String likes = ((TextView) page("tv_dianzan")).getText().toString();
            page("iv_dianzan").performClick();
            d.settle();
            // A like whose answer is an HTML page changes nothing on screen and throws nothing.
            assertEquals(likes, ((TextView) page("tv_dianzan")).getText().toString());
        } finally {
            // Both URL fields are static, so they are restored for later tests even when an
            // assertion fails.
            HttpUtils.VIDEO_PRODUCT = product;
            HttpUtils.VIDEOOPERAWORKSLIKE = like;
        }
    }

    @Test
    public void aSwipeWhileTheCommentsLoadShowsOnlyTheNewVideosComments() throws Exception {
        feed("shop", 0);
        pager().setCurrentItem(1); // video 2: a comment with a reply, still loading when
        pager().setCurrentItem(2); // the user goes on to video 3, which has none
        // Settling only after both selections keeps video 2's comment request open when video 3
        // becomes current.
        d.settle();
        openComments();
        // One hint row means video 2's late answer was not shown in video 3's sheet.
        assertEquals(1, comments().getAdapter().getItemCount());
        assertEquals("暂无评论，点击刷新", ((TextView) comments().findViewHolderForAdapterPosition(0).itemView.findViewById(id("tv_content"))).getText().toString());
    }

    /** Whether the merchant likes video 1. */
    private boolean liked() {
        // Scans the likes table for a row with user 1001 and works 1, comparing both as strings.
        for (com.google.gson.JsonElement e : d.backend.table("likes")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals("1001") && e.getAsJsonObject().get("works_id").getAsString().equals("1")) {
                return true;
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareDialogDownloadsTheVideoAndAFollowOrCollectChangeShowsOnTheAuthorsPages() throws Exception {
        feed("merchant", 0);
        assertEquals(View.VISIBLE, page("iv_share").getVisibility());
        page("iv_share").performClick();
        // The local save downloads video1.mp4 into the app's external Movies folder, and the bytes
        // must match the server's file.
        d.click("iv_localvideo");
        File saved = new File(d.app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "video1.mp4");
        assertTrue(d.waitFor(saved::exists));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/video1.mp4")), Files.readAllBytes(saved.toPath()));
        assertTrue(d.toast().startsWith("已保存到"));
        page("iv_share").performClick();
        // The iv_friendcircle share ends in the missing-app toast.
        d.click("iv_friendcircle");
        assertTrue(d.waitFor(() -> "您还没有安装微信".equals(d.toast())));

        page("iv_collect").performClick();
        assertTrue(d.waitFor(() -> d.backend.find("collects", "author_id", "1004") != null));
        go(6); // video 7, also by 1004
        assertTrue("a page built later shows the author collected", d.waitFor(() -> collected(page("iv_collect"))));
        // The changefocus broadcast carries the author and a flag: 0 shows the follow button on
        // that author's pages, and 1 hides it with INVISIBLE, which keeps its space.
        d.app.sendBroadcast(new Intent("com.privevel.jiankangpinpin.xiaozhibo.changefocus").putExtra("authorId", "1004").putExtra("change_focus", "0"));
        d.settle();
        assertEquals(View.VISIBLE, page("iv_focus").getVisibility());
        d.app.sendBroadcast(new Intent("com.privevel.jiankangpinpin.xiaozhibo.changefocus").putExtra("authorId", "1004").putExtra("change_focus", "1"));
        d.settle();
        assertEquals(View.INVISIBLE, page("iv_focus").getVisibility());
        // Neither broadcast stops playback.
        assertTrue(player().isPlaying());
    }

    @Test
    public void theAuthorsVideoPagerOpensTheSameCommentSheet() throws Exception {
        d = new AppDriver();
        d.loggedInAs("agent");
        // The pager gets its videos as a JSON list in the intent, here only video 2 with two
        // comments.
        d.start(new Intent(d.app, TikTokUserListActivity.class).putExtra("authorId", "1004")
                .putExtra("list", "[{\"id\":2,\"title\":\"一杯温水的好处\",\"play_url\":\"x/files/video2.mp4\",\"clicklike\":12,\"commentCount\":2}]"));
        d.settle();
        ViewPager vvp = (ViewPager) d.view("vvp");
        View chat = null;
        // The loop keeps the last attached child's comment icon, and every child shows the list's
        // single video.
        for (int i = 0; i < vvp.getChildCount(); i++) {
            chat = vvp.getChildAt(i).findViewById(id("iv_chat"));
        }
        chat.performClick();
        assertTrue(d.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing()));
        sheet = ShadowDialog.getLatestDialog();
        assertEquals("张代理:每天早上一杯温水", row(0));
        sheet.findViewById(id("rl_comment")).performClick();
        d.settle();
        send("不错");
        // The sent comment brings the sheet to three rows and the page counter from 2 to 3, the
        // same behaviour as on the feed.
        assertTrue(d.waitFor(() -> comments().getAdapter().getItemCount() == 3));
        assertEquals("3", ((TextView) vvp.getChildAt(0).findViewById(id("tv_chat"))).getText().toString());
    }
}
