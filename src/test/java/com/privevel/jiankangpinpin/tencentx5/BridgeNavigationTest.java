/*
 * Calls MyJavascriptInterface methods directly, as page JavaScript would, and checks which screen
 * each one opens and with what extras. MyJavascriptInterfaceTest supplies the helpers: main logs a
 * user in and returns TabMainActivity, and bridge returns the interface attached to an activity or
 * WebView. Bridges on ShopApplyActivity, MarketActivity and DrawActivity are compared with the
 * main screen's bridge: their finish jobs close their own page and leave the main screen open. The
 * opens helper runs a job, waits for the expected screen, finishes it and returns its intent, so
 * jobs can run one after another from the same screen.
 */
package com.privevel.jiankangpinpin.tencentx5;

import static com.privevel.jiankangpinpin.tencentx5.MyJavascriptInterfaceTest.bridge;
import static com.privevel.jiankangpinpin.tencentx5.MyJavascriptInterfaceTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.alipay.MyPayActivity;
import com.privevel.jiankangpinpin.anchor.OpenRoomActivity;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.javascriptInterfaceUse.DistributorCheckVideoListActivity;
import com.privevel.jiankangpinpin.login.AgentRegisterActivity;
import com.privevel.jiankangpinpin.login.DistributorInfoUploadActivity;
import com.privevel.jiankangpinpin.login.ResetpwdActivity;
import com.privevel.jiankangpinpin.login.TeacherRegisterActivity;
import com.privevel.jiankangpinpin.main.FansAndFocusActivity;
import com.privevel.jiankangpinpin.main.QrCodeActivity;
import com.privevel.jiankangpinpin.main.ShopApplyActivity;
import com.privevel.jiankangpinpin.main.TabMainActivity;
import com.privevel.jiankangpinpin.main.VieoPlayActivity;
import com.privevel.jiankangpinpin.main.videolist.AuthorPlaybackListActivity;
import com.privevel.jiankangpinpin.phonecontacts.SearchActivity;
import com.privevel.jiankangpinpin.playback.TCPlaybackActivity;
import com.privevel.jiankangpinpin.tiktok.DrawActivity;
import com.privevel.jiankangpinpin.tiktok.MarketActivity;
import com.privevel.jiankangpinpin.tiktok.TikTokUserListActivity;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;
import com.privevel.jiankangpinpin.uploadvideo.MyRecorderActivity;
import com.privevel.jiankangpinpin.uploadvideo.UplaodVideoListActivity;
import com.privevel.jiankangpinpin.utils.richtext.ui.NewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The bridge's navigation jobs, each opening the real screen with the extras it sends. */
@RunWith(RobolectricTestRunner.class)
public class BridgeNavigationTest {

    /** Runs the job, waits for the screen it opens and returns that screen's intent; the screen is then closed. */
    private static Intent opens(AppDriver d, Activity from, Runnable job, Class<? extends Activity> screen) {
        // The screen's name is the assert message, so a failure names the job that did not open.
        // Waiting for from to come back to the front makes each next job start from the same
        // screen.
        job.run();
        assertTrue(screen.getSimpleName(), d.waitFor(() -> screen.isInstance(d.current())));
        Activity opened = d.current();
        opened.finish();
        assertTrue(d.waitFor(() -> d.current() == from));
        return opened.getIntent();
    }

    @Test
    public void playbackProfileVideoAndRoomJobsOpenTheirScreens() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        MyJavascriptInterface js = bridge(main);
        // huifang passes its URL as play_url with member_count "0" and an empty pusher_name.
        Intent i = opens(d, main, () -> js.huifang("http://vod/1.mp4"), TCPlaybackActivity.class);
        assertEquals("http://vod/1.mp4", i.getStringExtra("play_url"));
        assertEquals("0", i.getStringExtra("member_count"));
        assertEquals("", i.getStringExtra("pusher_name"));
        opens(d, main, js::huifangManage, AuthorPlaybackListActivity.class);
        // jumpVideoMainpage opens the logged-in anchor's own page (1004), while jumpUserMainPage
        // uses the id it is given.
        assertEquals("1004", opens(d, main, js::jumpVideoMainpage, UserMainActivity.class).getStringExtra("authorId"));
        assertEquals("1001", opens(d, main, () -> js.jumpUserMainPage("1001"), UserMainActivity.class).getStringExtra("authorId"));
        // The upload list and the recorder are both started with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((opens(d, main, js::getVideoList, UplaodVideoListActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((opens(d, main, js::uploadVideo, MyRecorderActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        opens(d, main, js::openRoom, OpenRoomActivity.class);
        assertEquals(1, opens(d, main, () -> js.startFocusAndFans("1", "0"), FansAndFocusActivity.class).getIntExtra("jump", -1));
        // The list is a JSON array of the first two backend videos; it is passed through unchanged
        // with index 0.
        String list = "[" + d.backend.table("videos").get(0) + "," + d.backend.table("videos").get(1) + "]";
        i = opens(d, main, () -> js.starVideoActivity(list), TikTokUserListActivity.class);
        assertEquals(0, i.getIntExtra("index", -1));
        assertEquals(list, i.getStringExtra("list"));
    }

    @Test
    public void codeMessageRoleAndAccountJobsOpenTheirScreens() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        MyJavascriptInterface js = bridge(main);
        // screen opens QrCodeActivity with the literal string "null" as qrCode, and that screen
        // then shows the user's own code, JK1004. otherScreen shows the code it is given.
        js.screen();
        assertTrue(d.waitFor(() -> d.current() instanceof QrCodeActivity));
        assertEquals("null", d.current().getIntent().getStringExtra("qrCode"));
        assertEquals("JK1004", d.text("qr_code"));
        d.current().finish();
        js.otherScreen("JK1001");
        assertTrue(d.waitFor(() -> d.current() instanceof QrCodeActivity && d.text("qr_code").equals("JK1001")));
        d.current().finish();
        // qrcodeGenerate starts QrCodeActivity with FLAG_ACTIVITY_SINGLE_TOP.
        assertTrue((opens(d, main, js::qrcodeGenerate, QrCodeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        opens(d, main, js::startDistributorCheckVideo, DistributorCheckVideoListActivity.class);
        // Group messages and notices differ only by msgType: "qunfa" goes to SearchActivity and
        // "gonggao" to NewActivity.
        assertEquals("qunfa", opens(d, main, js::startSelectAddressee, SearchActivity.class).getStringExtra("msgType"));
        assertEquals("gonggao", opens(d, main, js::sendMsg, NewActivity.class).getStringExtra("msgType"));
        // updateRole maps 1, 3 and 4 to the distributor, teacher and agent sign-up screens. 2 only
        // shows the "敬请期待" toast and leaves the main screen in front.
        opens(d, main, () -> js.updateRole(1), DistributorInfoUploadActivity.class);
        opens(d, main, () -> js.updateRole(3), TeacherRegisterActivity.class);
        opens(d, main, () -> js.updateRole(4), AgentRegisterActivity.class);
        js.updateRole(2);
        d.settle();
        assertEquals("敬请期待", d.toast());
        assertTrue(d.current() == main);
        opens(d, main, js::resetPassword, ResetpwdActivity.class);
        // alipayUtil forwards its order string unchanged as orderInfo.
        assertEquals("order=1", opens(d, main, () -> js.alipayUtil("order=1"), MyPayActivity.class).getStringExtra("orderInfo"));
    }

    @Test
    public void shopApplyOpensTheApplyPageWhoseBridgeFinishesIt() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // finishShopApply on the main screen's bridge leaves that screen open. ShopApplyActivity's
        // own WebView loads HttpUtils.SHOP_APPLY, and its bridge closes it.
        bridge(main).finishShopApply();
        assertFalse(main.isFinishing());
        bridge(main).shopApply();
        assertTrue(d.waitFor(() -> d.current() instanceof ShopApplyActivity));
        ShopApplyActivity apply = (ShopApplyActivity) d.current();
        WebView web = apply.findViewById(R.id.web_view);
        assertEquals(HttpUtils.SHOP_APPLY, shadowOf(web).getLastLoadedUrl());
        bridge(web).finishShopApply();
        assertTrue(apply.isFinishing());
        assertTrue(d.waitFor(() -> d.current() == main));
    }

    @Test
    public void paidVideoPlaysFromItsSeekTimeAndReturnsThePositionToTheMainScreen() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // getPayVieoUrl with false, true and 60 opens no screen, so the main screen stays current.
        bridge(main).getPayVieoUrl("http://vod/2.mp4", false, true, 60);
        d.settle();
        assertTrue(d.current() == main);

        // getPayVieoUrlNew starts VieoPlayActivity for result with request code 1200, passing url,
        // ispay false, time 60 and seekTime 1.
        bridge(main).getPayVieoUrlNew("http://vod/2.mp4", true, false, 60, 1);
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(1200, asked.requestCode);
        assertTrue(d.waitFor(() -> d.current() instanceof VieoPlayActivity));
        VieoPlayActivity play = (VieoPlayActivity) d.current();
        assertEquals("http://vod/2.mp4", play.getIntent().getStringExtra("url"));
        assertFalse(play.getIntent().getBooleanExtra("ispay", true));
        assertEquals(60, play.getIntent().getIntExtra("time", 0));
        assertEquals(1, play.getIntent().getIntExtra("seekTime", 0));
        // unpaid: the preview stops at `time` seconds
        assertEquals(View.GONE, d.view("vieo_tip").getVisibility());
        // Advancing the main looper by 60 seconds, the value of time, shows vieo_tip for the
        // unpaid preview. vieo_back then returns RESULT_OK with nowNum 60.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, d.view("vieo_tip").getVisibility());
        d.click("vieo_back");
        assertEquals(Activity.RESULT_OK, shadowOf(play).getResultCode());
        assertEquals(60, shadowOf(play).getResultIntent().getIntExtra("nowNum", -1));
        assertTrue(d.waitFor(() -> d.current() == main));

        // With ispay true, the tip stays hidden even after 120 seconds, far past its time of 3.
        bridge(main).getPayVieoUrl("http://vod/3.mp4", true, true, 3);
        assertTrue(d.waitFor(() -> d.current() instanceof VieoPlayActivity));
        play = (VieoPlayActivity) d.current();
        assertEquals("http://vod/3.mp4", play.getIntent().getStringExtra("url"));
        assertTrue(play.getIntent().getBooleanExtra("ispay", false));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(View.GONE, d.view("vieo_tip").getVisibility());
    }

    @Test
    public void marketPageBridgePlaysForResult1201AndFinishesThePage() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        Intent open = new Intent(d.app, MarketActivity.class).putExtra("shopId", "1").putExtra("authorId", "1001");
        MarketActivity market = (MarketActivity) d.start(open);
        MyJavascriptInterface js = bridge((WebView) market.findViewById(R.id.market_web));
        // The market page's bridge opens the same player with request code 1201 and seekTime 2,
        // and vieo_back returns to the market page.
        js.getPayVieoUrlSc("http://vod/4.mp4", true, true, 10, 2);
        assertEquals(1201, shadowOf(market).peekNextStartedActivityForResult().requestCode);
        assertTrue(d.waitFor(() -> d.current() instanceof VieoPlayActivity));
        assertEquals(2, d.current().getIntent().getIntExtra("seekTime", 0));
        d.click("vieo_back");
        assertTrue(d.waitFor(() -> d.current() == market));
        // finishMarketPage and finshPage each close the market page their bridge belongs to;
        // finshPage called from the main screen's bridge leaves that screen open.
        js.finishMarketPage();
        assertTrue(market.isFinishing());

        MarketActivity second = (MarketActivity) d.start(open);
        bridge((WebView) second.findViewById(R.id.market_web)).finshPage();
        assertTrue(second.isFinishing());
        bridge(main).finshPage();
        assertFalse(main.isFinishing());
    }

    @Test
    public void drawPageShowsTheLotteryLinkAndItsBridgeFinishesIt() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // DrawActivity loads the lottery page under the backend base URL. Only its own bridge's
        // finshLuckDrawPage finishes it.
        DrawActivity draw = (DrawActivity) d.start(new Intent(d.app, DrawActivity.class));
        WebView web = draw.findViewById(R.id.web_view);
        assertEquals(d.backend.baseUrl() + "/jkpph5/#/pages/choujiang", shadowOf(web).getLastLoadedUrl());
        bridge(main).finshLuckDrawPage();
        assertFalse(main.isFinishing());
        bridge(web).finshLuckDrawPage();
        assertTrue(draw.isFinishing());
    }
}
