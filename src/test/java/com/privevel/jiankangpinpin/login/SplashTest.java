/*
 * Drives SplashActivity under Robolectric through an AppDriver that launches the app against an
 * editable backend, and checks where the splash hands off. It covers orientation by screen size,
 * the storage permission request with code 101, and a stored login that refreshes the user before
 * opening TabMainActivity. It also covers a failed refresh or missing version record that still
 * ends on MyLoginActivityA, the launch-ad countdown with its tap-to-skip, and the update dialog
 * offered for a newer version. Backend edits are made before the splash is created, so the splash
 * reads them on start.
 */
package com.privevel.jiankangpinpin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void phoneStartsPortraitLoadsLinksAndGoesToLoginWithoutUser() throws Exception {
        AppDriver d = new AppDriver();
        // launch() hands back the first activity, which is the splash, so the cast holds.
        SplashActivity splash = (SplashActivity) d.launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
        // waitFor returns whether the condition came true, so it can be asserted directly. With no
        // stored user, the splash ends on MyLoginActivityA.
        assertTrue(d.waitFor(() -> d.current() instanceof MyLoginActivityA));
        // The live-room base URL must equal the backend's own, so the splash has loaded its link
        // settings by the time it hands off.
        assertEquals(d.backend.baseUrl(), HttpUtils.BASE_URL_LIVE_ROOM);
        assertEquals("/jkpph5/#/pages/user", HttpUtils.MYUSERURL);
        assertEquals("/jkpph5/#/pages/choujiang", HttpUtils.CHOU_JIANG);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletStartsLandscape() throws Exception {
        AppDriver d = new AppDriver();
        // Only create() runs here, so the orientation request has to be made in onCreate.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());
    }

    @Test
    public void permissionGateWaitsForTheAnswerAndADenialDoesNotHoldTheStart() throws Exception {
        AppDriver d = new AppDriver();
        // Denying storage in the shadow application makes the splash ask for it rather than go
        // straight on.
        shadowOf(d.app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = (SplashActivity) d.launch();
        d.settle();
        // After settling, the splash is still current, so it holds the start until the permission
        // answer arrives.
        assertTrue(d.current() == splash);
        assertEquals(101, shadowOf(splash).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // A new int array is all 0, which equals PackageManager.PERMISSION_GRANTED, so every asked
        // permission except the first is answered as granted.
        int[] results = new int[asked.length];
        results[0] = -1;  // storage, which Android 13 on never grants
        // The answer is fed back with the same request code 101; that answer is what releases the
        // start.
        splash.onRequestPermissionsResult(101, asked, results);
        assertTrue(d.waitFor(() -> d.current() instanceof MyLoginActivityA));
        // A denial still leads on to login, but it also leaves a toast asking for the permissions.
        assertEquals("请打开相关权限", d.toast());
    }

    @Test
    public void storedTokenRefreshesTheUserAndOpensTheMainScreen() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("agent");
        // The backend holds a new nickname while the prefs hold an old one. The assertion below
        // therefore shows that the splash fetched the user and wrote the result back into
        // "sp_nickName".
        d.backend.find("users", "username", "agent").addProperty("nickname", "新昵称");
        SPStaticUtils.put("sp_nickName", "旧昵称");
        d.launch();
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity && d.stack.size() > 3));
        assertEquals("新昵称", SPStaticUtils.getString("sp_nickName"));
        // The main screen gets the user's id, 1003 for agent, and type 0 as extras.
        assertEquals("1003", d.current().getIntent().getStringExtra("userId"));
        assertEquals(0, d.current().getIntent().getIntExtra("type", -1));
    }

    @Test
    public void userRefreshFailureGoesToLogin() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("agent");
        // Removing the users table makes the user refresh fail.
        d.backend.data.remove("users");
        // Clearing the stack first means the stream checks below see only the activities started
        // by this launch.
        d.stack.clear();
        d.launch();
        assertTrue(d.waitFor(() -> d.stack.stream().anyMatch(a -> a instanceof MyLoginActivityA)));
        // the update check running beside it starts nothing more
        assertFalse(d.waitFor(() -> d.stack.stream().anyMatch(a -> a instanceof TabMainActivity)));
    }

    @Test
    public void noVersionInfoGoesOn() throws Exception {
        AppDriver d = new AppDriver();
        // With no version record the update check has nothing to offer, and the start must still
        // reach login.
        d.backend.data.remove("version");
        d.launch();
        assertTrue(d.waitFor(() -> d.current() instanceof MyLoginActivityA));
    }

    @Test
    public void launchAdCountsDownAndATapSkipsIt() throws Exception {
        AppDriver d = new AppDriver();
        // Setting launchAd to 1 turns on the launch ad in the settings that the splash reads.
        d.backend.data.getAsJsonObject("settings").addProperty("launchAd", 1);
        // setup() runs create, start and resume. The splash is then pushed onto d.stack by hand
        // because it was not started through d.launch.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        d.stack.push(splash);
        assertTrue(d.waitFor(() -> splash.findViewById(com.privevel.jiankangpinpin.R.id.tvSeconds).getVisibility() == View.VISIBLE));
        // The countdown label shows the seconds left, from 1 to 3, followed by "s".
        assertTrue(d.text("tvSeconds").matches("[123]s"));
        d.click("tvSeconds");
        assertTrue(d.waitFor(() -> d.current() instanceof MyLoginActivityA));
    }

    @Test
    public void aTapEndsTheCountdownSoTheUpdateIsOfferedOnce() throws Exception {
        AppDriver d = new AppDriver();
        d.backend.data.getAsJsonObject("settings").addProperty("launchAd", 1);
        // A newversion value is set here, so the update dialog is offered, as in the last test.
        d.backend.data.getAsJsonObject("version").addProperty("newversion", "1.0.1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        d.stack.push(splash);
        assertTrue(d.waitFor(() -> splash.findViewById(com.privevel.jiankangpinpin.R.id.tvSeconds).getVisibility() == View.VISIBLE));
        d.click("tvSeconds");
        // Exactly one dialog appears, and none follows later. The tap has to end the countdown so
        // that its own end does not offer the update a second time.
        assertTrue(d.waitFor(() -> ShadowDialog.getShownDialogs().size() == 1));
        assertFalse(d.waitFor(() -> ShadowDialog.getShownDialogs().size() > 1));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWhoseCancelGoesOn() throws Exception {
        AppDriver d = new AppDriver();
        d.backend.data.getAsJsonObject("version").addProperty("newversion", "1.0.1");
        SplashActivity splash = (SplashActivity) d.launch();
        assertTrue(d.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("更新提示", d.text("tv_update_title"));
        assertEquals("修复已知问题", d.text("tv_update_content"));
        // While the update dialog is open, the splash stays current and the start waits.
        assertTrue(d.current() == splash);
        // Cancel dismisses the update and the start goes on to login.
        d.click("btn_update_cancel");
        assertTrue(d.waitFor(() -> d.current() instanceof MyLoginActivityA));
    }
}
