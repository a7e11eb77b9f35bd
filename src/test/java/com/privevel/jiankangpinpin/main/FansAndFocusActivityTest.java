/*
 * Covers FansAndFocusActivity, the fans and follows lists, opened from a profile page or directly
 * with jump 0. The tests check that the toolbar title follows the list shown. They check that a
 * row's follow button writes the follow to the backend, broadcasts the change and updates its own
 * text. They also check that a list request failing after the screen is destroyed leaves no
 * network-error toast.
 */
package com.privevel.jiankangpinpin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FansAndFocusActivityTest {

    @Test
    public void fansFromTheProfileFollowBackAndOpenAFan() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("agent");
        d.start(new Intent(d.app, UserMainActivity.class).putExtra("authorId", "1004"));
        // The fans count has to be shown before its label is clicked.
        d.waitFor(() -> !d.text("tv_fans_num").isEmpty());
        d.click("tv_fans_num");
        assertTrue(d.current() instanceof FansAndFocusActivity);
        assertEquals("粉丝", d.text("toolbar_title"));
        assertTrue(d.waitFor(() -> d.rows("recyclerview_fans") == 2));
        // rows: 张代理 (the viewer) then 王商家; follow 王商家 from the row
        assertEquals("王商家", ((TextView) d.cell("recyclerview_fans", 1, "nick_name")).getText().toString());
        d.cell("recyclerview_fans", 1, "foucs_item").performClick();
        // The viewer, 1003, now follows 1001 in the backend.
        assertTrue(d.waitFor(() -> d.follows("1003", "1001")));
        assertEquals("取消关注", ((TextView) d.cell("recyclerview_fans", 1, "foucs_item")).getText().toString());
        List<Intent> sent = shadowOf(d.app).getBroadcastIntents();
        // The last broadcast carries change_focus "1" and the id of the author just followed.
        assertEquals("1", sent.get(sent.size() - 1).getStringExtra("change_focus"));
        assertEquals("1001", sent.get(sent.size() - 1).getStringExtra("authorId"));

        // Tapping a fan's cover opens that fan's profile page.
        d.cell("recyclerview_fans", 1, "iv_cover").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof UserMainActivity
                && "1001".equals(d.current().getIntent().getStringExtra("authorId"))));
    }

    @Test
    public void ownFollowsListUnfollowsARow() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("anchor");
        d.start(new Intent(d.app, FansAndFocusActivity.class).putExtra("jump", 0));
        assertEquals("关注", d.text("toolbar_title"));
        assertTrue(d.waitFor(() -> d.rows("recyclerview_focus") == 1));
        assertEquals("取消关注", ((TextView) d.cell("recyclerview_focus", 0, "foucs_item")).getText().toString());
        d.cell("recyclerview_focus", 0, "foucs_item").performClick();
        assertTrue(d.waitFor(() -> "已取消关注".equals(d.toast())));
        // Unfollowing removes the row at once, and the backend follow from 1004 to 1001 is gone
        // too.
        assertEquals(0, d.rows("recyclerview_focus"));
        assertTrue(!d.follows("1004", "1001"));
        // the fans tab of the same screen lists the anchor's two fans
        d.click("focus_linear2");
        assertEquals("粉丝", d.text("toolbar_title"));
        assertEquals(2, d.rows("recyclerview_fans"));
    }

    @Test
    public void listsFailingAfterTheScreenIsGoneShowNothing() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("anchor");
        // Without the follows table, every list request fails.
        d.backend.data.remove("follows");
        synchronized (d.backend) {  // the backend answers once the screen is gone
            Robolectric.buildActivity(FansAndFocusActivity.class, new Intent(d.app, FansAndFocusActivity.class).putExtra("jump", 0))
                    .setup().pause().stop().destroy();
        }
        d.settle();
        // Once the failures have been delivered, no network-error toast has been shown for the
        // destroyed screen.
        assertNotEquals("网络异常,请稍后再试", d.toast());
    }
}
