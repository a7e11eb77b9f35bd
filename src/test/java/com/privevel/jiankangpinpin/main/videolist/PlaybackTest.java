/*
 * Tests the playback screens against the fake backend. AuthorPlaybackListActivity has a saved tab
 * (recycler_list) and an unsaved-recordings tab (recyclerview), each paged ten rows at a time
 * through a SmartRefreshLayout. TCPlaybackActivity, TCPlaybackActivityEdit and PlayerActivity are
 * checked through their VideoView's URL and playing state, and PlaybackListActivity is checked for
 * one room. Saving a recording writes a playbacks row and returns RESULT_OK, which makes the list
 * reload. Deleting a saved playback goes through a popup confirm. The studio user also switches
 * between camera and phone recordings, with a fallback when there are no camera recordings.
 */
package com.privevel.jiankangpinpin.main.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.main.PlayerActivity;
import com.privevel.jiankangpinpin.playback.TCPlaybackActivity;
import com.privevel.jiankangpinpin.playback.TCPlaybackActivityEdit;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /** The anchor (room 4) opens 录播管理 as the web bridge does. */
    private AppDriver openManager() throws Exception {
        AppDriver d = new AppDriver();
        d.loggedInAs("anchor");
        d.start(new Intent(d.app, AuthorPlaybackListActivity.class));
        return d;
    }

    /**
     * Thin casts over AppDriver.cell and AppDriver.view, so assertions can read a row's text or a
     * player by id.
     */
    private static String cellText(AppDriver d, String list, int row, String id) {
        return ((TextView) d.cell(list, row, id)).getText().toString();
    }

    private static VideoView player(AppDriver d, String id) {
        return (VideoView) d.view(id);
    }

    @Test
    public void savedPlaybacksPageLoadMorePlayAndDelete() throws Exception {
        AppDriver d = openManager();
        // The first page holds ten of the anchor's eleven saved playbacks, and autoLoadMore
        // appends the eleventh.
        assertTrue(d.waitFor(() -> d.rows("recycler_list") == 10));
        assertEquals("护眼回放", cellText(d, "recycler_list", 0, "tv_name"));
        ((SmartRefreshLayout) d.view("refreshLayout")).autoLoadMore();
        assertTrue(d.waitFor(() -> d.rows("recycler_list") == 11));
        assertEquals("晨练回放", cellText(d, "recycler_list", 10, "tv_name"));

        // Row 0 is playback 11, so its play button opens TCPlaybackActivity on playback11.mp4;
        // finishing that screen brings the list back before the delete step.
        d.cell("recycler_list", 0, "tv_play").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof TCPlaybackActivity));
        assertTrue(player(d, "video_view").isPlaying());
        assertTrue(player(d, "video_view").getUrl().endsWith("/files/playback11.mp4"));
        d.current().finish();

        // The popup's confirm button is looked up by name through getIdentifier. After it is
        // clicked, the popup closes, backend row 11 is gone and the reloaded list starts with the
        // next playback.
        d.cell("recycler_list", 0, "tv_delete").performClick();
        PopupWindow popup = shadowOf(d.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(d.app.getResources().getIdentifier("btnSure", "id", d.app.getPackageName())).performClick();
        assertTrue(d.waitFor(() -> d.rows("recycler_list") == 10));
        assertFalse(popup.isShowing());
        assertNull(d.backend.find("playbacks", "id", "11"));
        assertEquals("八段锦回放", cellText(d, "recycler_list", 0, "tv_name"));
    }

    @Test
    public void unsavedRecordingsPageAndASavedOneMovesToTheSavedList() throws Exception {
        AppDriver d = openManager();
        // tv_unsaved switches to the recordings page. Twelve rows after one load-more means the
        // recordings span two pages.
        d.click("tv_unsaved");
        assertTrue(d.waitFor(() -> d.rows("recyclerview") == 10));
        assertEquals("晨练直播", cellText(d, "recyclerview", 0, "tv_name"));
        // both pages have a refreshLayout: take the unsaved page's through its list
        SmartRefreshLayout refresh = (SmartRefreshLayout) d.view("recyclerview").getParent();
        refresh.autoLoadMore();
        assertTrue(d.waitFor(() -> d.rows("recyclerview") == 12));

        // An unsaved row opens TCPlaybackActivityEdit with roomid "4". btn_save stores a playbacks
        // row under the recording's fileid and title, then finishes with RESULT_OK.
        d.cell("recyclerview", 0, "llItemPlayback").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof TCPlaybackActivityEdit));
        Activity edit = d.current();
        assertTrue(player(d, "video_view").isPlaying());
        assertTrue(player(d, "video_view").getUrl().endsWith("/files/record1.mp4"));
        assertEquals("4", edit.getIntent().getStringExtra("roomid"));
        d.click("btn_save");
        assertTrue(d.waitFor(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertNotNull(d.backend.find("playbacks", "fileid", "5285890101"));
        assertEquals("晨练直播", d.backend.find("playbacks", "fileid", "5285890101").get("title").getAsString());

        // the system hands the result back to the list (request 1000), which reloads page 1
        Activity host = d.current();
        // receiveResult delivers RESULT_OK to the list for the intent it started edit with. The
        // list reloads page one without the saved recording, so "养生茶直播" moves to the top and ten
        // rows remain.
        shadowOf(host).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        assertTrue(d.waitFor(() -> "养生茶直播".equals(cellText(d, "recyclerview", 0, "tv_name"))));
        assertEquals(10, d.rows("recyclerview"));

        // The saved tab now lists the newly saved playback first.
        d.click("tv_saved");
        assertTrue(d.waitFor(() -> d.rows("recycler_list") == 10 && "晨练直播".equals(cellText(d, "recycler_list", 0, "tv_name"))));
    }

    @Test
    public void roomPlaybackListOpensThePlayerOnARow() throws Exception {
        AppDriver d = new AppDriver();
        d.loggedInAs("merchant");
        // PlaybackListActivity gets room 4 and author 1004 through extras and lists all eleven of
        // that room's playbacks.
        d.start(new Intent(d.app, PlaybackListActivity.class)
                .putExtra("liveId", "4").putExtra("authorId", "1004").putExtra("objecttype", "1004"));
        assertTrue(d.waitFor(() -> d.rows("recycler_playback") == 11));
        assertEquals("护眼回放", cellText(d, "recycler_playback", 0, "tv_title"));
        // tv_time carries the "直播时间：" prefix followed by the date.
        assertTrue(cellText(d, "recycler_playback", 0, "tv_time").startsWith("直播时间：2024-04-11"));
        // the cover is loaded from the row's video
        assertNotNull(d.cell("recycler_playback", 0, "img_cover").getTag(R.id.glide_custom_view_target_tag));
        ((android.view.View) d.cell("recycler_playback", 1, "tv_title").getParent().getParent()).performClick();
        // The click on the row's item view, two parents above the title, opens PlayerActivity on
        // the second row's video, playback10.
        assertTrue(d.waitFor(() -> d.current() instanceof PlayerActivity));
        assertTrue(player(d, "player").isPlaying());
        assertTrue(player(d, "player").getUrl().endsWith("/files/playback10.mp4"));
    }

    @Test
    public void playbackPlayerPlaysTheUrlAndShowsThePusher() throws Exception {
        AppDriver d = new AppDriver();
        // Started with no logged-in user, the player relies only on its extras: it plays play_url
        // unchanged and shows pusher_name.
        d.start(new Intent(d.app, TCPlaybackActivity.class).putExtra("play_url", d.backend.baseUrl() + "/files/playback3.mp4")
                .putExtra("member_count", "0").putExtra("pusher_name", "赵主播"));
        assertEquals("赵主播", d.text("tv_pusher_name"));
        assertTrue(player(d, "video_view").isPlaying());
        assertEquals(d.backend.baseUrl() + "/files/playback3.mp4", player(d, "video_view").getUrl());
    }

    @Test
    public void studioSeesCameraRecordingsAndItsOwnPhoneOnesWhenThereAreNone() throws Exception {
        // For the studio user the unsaved page shows ll_container with camera and phone switches.
        // The camera list holds two recordings and the phone list one.
        AppDriver d = new AppDriver();
        d.loggedInAs("studio");
        d.start(new Intent(d.app, AuthorPlaybackListActivity.class));
        d.click("tv_unsaved");
        assertEquals(android.view.View.VISIBLE, d.view("ll_container").getVisibility());
        assertTrue(d.waitFor(() -> d.rows("recyclerview") == 2));
        assertEquals("会场摄像_1", cellText(d, "recyclerview", 0, "tv_name"));
        d.click("phone_playback");
        assertTrue(d.waitFor(() -> d.rows("recyclerview") == 1));
        assertEquals("门店讲座", cellText(d, "recyclerview", 0, "tv_name"));

        // with no camera recordings left the camera list falls back to the user's phone recordings
        d.backend.table("recordings").remove(d.backend.find("recordings", "fileId", "5285890201"));
        d.backend.table("recordings").remove(d.backend.find("recordings", "fileId", "5285890202"));
        d.click("camera_playback");
        assertTrue(d.waitFor(() -> d.rows("recyclerview") == 1));
        // The settle and second count check make sure that no later answer replaces the fallback
        // list.
        d.settle();
        assertEquals(1, d.rows("recyclerview"));
        assertEquals("门店讲座", cellText(d, "recyclerview", 0, "tv_name"));
    }

    @Test
    public void recordingNamesWithFewerThanTwoUnderscoresShowWhole() throws Exception {
        AppDriver d = new AppDriver();
        // Gives two recordings names with zero and one underscore, and both are shown whole. Names
        // with two or more underscores show only the part between the first and last underscore,
        // so "2201_会场摄像_11_20240501" shows "会场摄像_11".
        d.backend.find("recordings", "fileId", "5285890101").getAsJsonObject("basicInfo").addProperty("name", "晨练直播");
        d.backend.find("recordings", "fileId", "5285890102").getAsJsonObject("basicInfo").addProperty("name", "1004_养生茶直播");
        d.loggedInAs("anchor");
        d.start(new Intent(d.app, AuthorPlaybackListActivity.class));
        d.click("tv_unsaved");
        assertTrue(d.waitFor(() -> d.rows("recyclerview") == 10));
        assertEquals("晨练直播", cellText(d, "recyclerview", 0, "tv_name"));
        assertEquals("1004_养生茶直播", cellText(d, "recyclerview", 1, "tv_name"));
        assertEquals("膳食搭配直播", cellText(d, "recyclerview", 2, "tv_name"));
    }

    @Test
    public void studioPagesTheCameraListAndARefreshKeepsThePhoneTab() throws Exception {
        AppDriver d = new AppDriver();
        // Nine copies of 5285890201 with fileIds 5285890213 to 5285890221 make eleven camera
        // recordings, so row 10 reads "会场摄像_11".
        for (int i = 3; i <= 11; i++) {  // eleven camera recordings: two pages
            JsonObject r = d.backend.find("recordings", "fileId", "5285890201").deepCopy();
            r.addProperty("fileId", "52858902" + (10 + i));
            r.getAsJsonObject("basicInfo").addProperty("name", "2201_会场摄像_" + i + "_20240501");
            d.backend.table("recordings").add(r);
        }
        d.loggedInAs("studio");
        d.start(new Intent(d.app, AuthorPlaybackListActivity.class));
        d.click("tv_unsaved");
        assertTrue(d.waitFor(() -> d.rows("recyclerview") == 10));
        SmartRefreshLayout refresh = (SmartRefreshLayout) d.view("recyclerview").getParent();
        refresh.autoLoadMore();
        assertTrue(d.waitFor(() -> d.rows("recyclerview") == 11));
        assertEquals("会场摄像_11", cellText(d, "recyclerview", 10, "tv_name"));

        // After the switch to the phone tab, a pull-to-refresh must reload the phone list rather
        // than the camera list paged earlier. settle and the count check confirm that no camera
        // page arrives late.
        d.click("phone_playback");
        assertTrue(d.waitFor(() -> d.rows("recyclerview") == 1));
        refresh.autoRefresh();
        assertTrue(d.waitFor(() -> refresh.getState() == RefreshState.None));
        d.settle();
        assertEquals(1, d.rows("recyclerview"));
        assertEquals("门店讲座", cellText(d, "recyclerview", 0, "tv_name"));
    }
}
