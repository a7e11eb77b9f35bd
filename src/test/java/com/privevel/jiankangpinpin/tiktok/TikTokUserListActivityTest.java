/*
 * Robolectric tests for the screen that pages through one author's videos. Most tests reach it
 * through openVideo, which opens the author's profile, lays out the works grid by hand and taps
 * one cover, so the pager opens at that cell. page() then finds a view on the page that is
 * showing. The tests tap the like, collect, share, chat, shop, service and avatar buttons and
 * check the backend tables, the toast or the activity in front. The last test starts the pager
 * directly and passes its video list as a JSON extra.
 */
package com.privevel.jiankangpinpin.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videoplayer.player.VideoView;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class TikTokUserListActivityTest {

    /** Logs in, opens the anchor's profile and taps the cover of grid cell `index`. */
    private AppDriver openVideo(String user, int index) throws Exception {
        AppDriver d = new AppDriver();
        // ActivityUtils starts from its own top activity: track this test's application
        d.loggedInAs(user);
        d.start(new Intent(d.app, UserMainActivity.class).putExtra("authorId", "1004"));
        // Waits until the profile header has text, which shows the author has loaded, before it
        // touches the grid.
        d.waitFor(() -> !d.text("tv_account").isEmpty());
        RecyclerView grid = (RecyclerView) d.view("recyclerview_user");
        // The grid is measured and laid out at 1080 by 4000 so its cells have view holders.
        // Without a layout pass, findViewHolderForAdapterPosition would return null for the index.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // iv_cover is looked up inside the tapped cell's own item view, so the click lands on the
        // cover of that one video.
        grid.findViewHolderForAdapterPosition(index).itemView.findViewById(id(d, "iv_cover")).performClick();
        // Lets the click's activity start finish before the caller asserts on the pager.
        d.settle();
        return d;
    }

    /**
     * Resolves a view id from its name at run time with getIdentifier. A name the app package does
     * not define yields 0.
     */
    private static int id(AppDriver d, String name) {
        return d.app.getResources().getIdentifier(name, "id", d.app.getPackageName());
    }

    /** A view of the pager's current page. */
    private static View page(AppDriver d, String name) {
        ViewPager vvp = (ViewPager) d.view("vvp");
        // A ViewPager also keeps its neighbouring pages as children, so the child whose tagged
        // ViewHolder has mPosition equal to the current item is the one returned. The cast
        // requires every child's tag to be that adapter's ViewHolder.
        for (int i = 0; i < vvp.getChildCount(); i++) {
            View child = vvp.getChildAt(i);
            if (((TiktokUserListAdapter.ViewHolder) child.getTag()).mPosition == vvp.getCurrentItem()) {
                return child.findViewById(id(d, name));
            }
        }
        // Null when no child matches, for example when the current page is not built yet. Callers
        // then fail with a NullPointerException.
        return null;
    }

    @Test
    public void opensAtTheTappedVideoPlaysItAndLikes() throws Exception {
        AppDriver d = openVideo("agent", 2);
        assertTrue(d.current() instanceof TikTokUserListActivity);
        // The pager opens on the tapped grid position, 2, not on the first video.
        assertEquals(2, ((ViewPager) d.view("vvp")).getCurrentItem());
        // Opening the video must leave a look_logs row for works_id 8.
        assertNotNull(d.backend.find("look_logs", "works_id", "8"));
        assertEquals("深呼吸缓解压力", ((TextView) page(d, "tv_title")).getText().toString());
        // The player is the first child of the page's container.
        View player = ((ViewGroup) page(d, "container")).getChildAt(0);
        assertTrue(((VideoView) player).isPlaying());
        assertTrue(((VideoView) player).getUrl().endsWith("/files/video8.mp4"));

        // Liking adds a likes row and moves the count from 18 to 19. Tapping again removes the row
        // and brings the count back to 18.
        page(d, "iv_dianzan").performClick();
        assertTrue(d.waitFor(() -> d.backend.find("likes", "works_id", "8") != null));
        // settle runs the pending UI update so the text is read after it changes.
        d.settle();
        assertEquals("19", ((TextView) page(d, "tv_dianzan")).getText().toString());
        page(d, "iv_dianzan").performClick();
        assertTrue(d.waitFor(() -> d.backend.find("likes", "works_id", "8") == null));
        d.settle();
        assertEquals("18", ((TextView) page(d, "tv_dianzan")).getText().toString());
    }

    @Test
    public void pageButtonsCollectShopChatProfileShareAndComment() throws Exception {
        AppDriver d = openVideo("merchant", 0);
        page(d, "iv_collect").performClick();
        assertTrue(d.waitFor(() -> "操作成功".equals(d.toast())));
        // The collect row is keyed by the author and holds user 1001, the merchant who is logged
        // in.
        assertEquals("1001", d.backend.find("collects", "author_id", "1004").get("user_id").getAsString());

        page(d, "iv_share").performClick();
        // Sharing ends in a toast because the test device has no WeChat installed.
        assertEquals("您还没有安装微信", d.toast());
        page(d, "iv_chat").performClick();
        // The chat button does not open a new activity, so the pager stays in front.
        assertTrue(d.current() instanceof TikTokUserListActivity);

        page(d, "ivShop").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof MarketActivity));
        assertEquals("1", d.current().getIntent().getStringExtra("shopId"));
        // Closes the market screen so the pager is in front again for the next button.
        d.current().finish();

        page(d, "iv_kefu").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof ChatActivity));
        ChatInfo info = (ChatInfo) d.current().getIntent().getSerializableExtra("chatInfo");
        // The chat id is the author's id with a "user" prefix, and the title is the author's name.
        assertEquals("user1004", info.getId());
        assertEquals("赵主播", info.getChatName());
        d.current().finish();

        page(d, "iv_head").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof UserMainActivity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collectIconShowsOnPagesBuiltLaterAndAnotherVideoFollowsAgainAfterAnUnfollow() throws Exception {
        AppDriver d = openVideo("merchant", 0);
        ViewPager vvp = (ViewPager) d.view("vvp");
        page(d, "iv_collect").performClick();
        assertTrue(d.waitFor(() -> d.backend.find("collects", "author_id", "1004") != null));
        d.settle();
        // Page 3 is built after the collect tap, so its icon has to be set from the new state and
        // not from the tapped page.
        vvp.setCurrentItem(3); // a page built after the tap
        d.settle();
        // TikTok2FragmentTest.collected reads whether the icon shows the collected state.
        assertTrue(d.waitFor(() -> TikTok2FragmentTest.collected(page(d, "iv_collect"))));
        page(d, "iv_collect").performClick(); // unfollow here
        assertTrue(d.waitFor(() -> d.backend.find("collects", "author_id", "1004") == null));
        d.settle();
        // Page 2 is another video of the same author, so following again from it must add the
        // collects row back.
        vvp.setCurrentItem(2);
        d.settle();
        page(d, "iv_collect").performClick(); // and follow again from another video of the author
        assertTrue(d.waitFor(() -> d.backend.find("collects", "author_id", "1004") != null));
    }

    @Test
    public void shopButtonOpensAShopWithOnlyCoursesAtItsCourses() throws Exception {
        AppDriver d = new AppDriver();
        // Removes the first shop_goods row before login, which leaves shop 1 with its course only.
        d.backend.table("shop_goods").remove(0); // shop 1 keeps its course only
        d.loggedInAs("agent");
        // The list extra holds one video with a goods count of 0 and a course count of 1. With
        // those counts the shop button opens the market with shop_type 2.
        d.start(new Intent(d.app, TikTokUserListActivity.class).putExtra("authorId", "1004").putExtra("authorShopId", "1")
                .putExtra("list", "[{\"id\":2,\"title\":\"一杯温水的好处\",\"play_url\":\"x/files/video2.mp4\",\"clicklike\":12,"
                        + "\"shop_goods_count\":0,\"shop_course_count\":1}]"));
        page(d, "ivShop").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof MarketActivity));
        assertEquals("2", d.current().getIntent().getStringExtra("shop_type"));
    }
}
