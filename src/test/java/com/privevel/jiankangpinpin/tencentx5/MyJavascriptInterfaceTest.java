/*
 * Tests MyJavascriptInterface, the object the headlines tab's WebView registers under
 * X5WebViewActivity.JS_NAME, by calling its methods directly as page script would. The helpers
 * main and bridge are static and package-visible so BridgeScreensTest shares them. main logs in
 * and selects the headlines tab, then bridge finds that fragment's WebView in main_container and
 * asks Robolectric's shadow for the registered object. The tests check session preferences, IM
 * profile state, backend rows, toasts, dialogs and started activities. Several tests point a
 * static HttpUtils URL at a closed local port to force a network error, restoring it in finally
 * because later tests read the same field.
 */
package com.privevel.jiankangpinpin.tencentx5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.dialog.TellPhoneDialog;
import com.privevel.jiankangpinpin.login.MyLoginActivityA;
import com.privevel.jiankangpinpin.login.SplashActivity;
import com.privevel.jiankangpinpin.main.TabMainActivity;
import com.privevel.jiankangpinpin.tim.uikit.config.TUIKitConfigs;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.activity.ChatActivity;
import com.privevel.websocketim.activity.UserInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The bridge the main screen's headlines page registered, called as the page would call it. */
@RunWith(RobolectricTestRunner.class)
public class MyJavascriptInterfaceTest {

    /**
     * user must be a seed user key such as anchor or merchant; the wait covers the login and the
     * asynchronous switch to TabMainActivity.
     */
    static TabMainActivity main(AppDriver d, String user) throws Exception {
        d.loggedInAs(user);
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity));
        d.click("nav_item_headlines");  // the home tab comes first
        return (TabMainActivity) d.current();
    }

    /** The object the screen's page registered under the bridge's JS name. */
    static MyJavascriptInterface bridge(WebView web) {
        // The cast assumes the page registered a MyJavascriptInterface under that name.
        return (MyJavascriptInterface) shadowOf(web).getJavascriptInterface(X5WebViewActivity.JS_NAME);
    }

    static MyJavascriptInterface bridge(TabMainActivity main) {
        // The WebView is the root view of the fragment in main_container, which holds only while
        // the headlines tab is selected, as main arranges.
        return bridge((WebView) main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView());
    }

    @Test
    public void signOutLogsOutClearsTheSessionAndOpensLogin() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // Sign-out empties the token and user id preferences, finishes the main screen and opens
        // the login screen.
        bridge(main).signOut();
        assertTrue(d.waitFor(() -> d.current() instanceof MyLoginActivityA));
        assertTrue(main.isFinishing());
        assertEquals("", SPStaticUtils.getString("sp_token"));
        assertEquals("", SPStaticUtils.getString("sp_userId"));
    }

    @Test
    public void signOutOnANetworkErrorStillLeaves() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        String logout = HttpUtils.USERLOGOUT;
        // Port 1 on localhost refuses the connection, so the logout request fails, and the test
        // shows the local sign-out still happens.
        HttpUtils.USERLOGOUT = "http://127.0.0.1:1/api/version002/user/logout";
        try {
            bridge(main).signOut();
            assertTrue(d.waitFor(() -> d.current() instanceof MyLoginActivityA));
        } finally {
            // The field is static, so it is restored in finally; otherwise a failed wait would
            // leave later tests pointing at the dead port.
            HttpUtils.USERLOGOUT = logout;
        }
        assertTrue(main.isFinishing());
        assertEquals("", SPStaticUtils.getString("sp_token"));
    }

    @Test
    public void changeRoleRewritesTheSessionAndRelaunchesTheApp() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // The anchor seed starts in group 4, and changeRole moves it to group 3 both in
        // preferences and in the backend users row, keeping user id 1004.
        assertEquals("4", SPStaticUtils.getString("sp_groupId"));
        bridge(main).changeRole();
        // the launcher activity starts again (and refreshes the session from user/index)
        assertTrue(d.waitFor(() -> d.stack.stream().anyMatch(a -> a instanceof SplashActivity && a != d.stack.getLast())));
        assertEquals("3", SPStaticUtils.getString("sp_groupId"));
        assertEquals("1004", SPStaticUtils.getString("sp_userId"));
        assertEquals("3", d.backend.find("users", "user_id", "1004").get("group_id").getAsString());
    }

    @Test
    public void updateUserinfoSetsTheImSelfInfoAndTheStoredProfile() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // The IM login, with empty callbacks, comes first so that updateUserinfo has a logged-in
        // user whose self info it can set.
        V2TIMManager.getInstance().login("user1004", "sig", new com.tencent.imsdk.v2.V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        bridge(main).updateUserinfo("/files/new.png", "新昵称");
        // The bridge gets a server-relative path; the IM config and the chat UserInfo store it
        // prefixed with HttpUtils.BASE_URL, while the preference and backend keep the bare path.
        String face = HttpUtils.BASE_URL + "/files/new.png";
        assertTrue(d.waitFor(() -> "新昵称".equals(TUIKitConfigs.getConfigs().getGeneralConfig().getUserNickname())));
        assertEquals(face, TUIKitConfigs.getConfigs().getGeneralConfig().getUserFaceUrl());
        assertEquals("新昵称", UserInfo.getInstance().getName());
        assertEquals(face, UserInfo.getInstance().getAvatar());
        assertEquals("新昵称", SPStaticUtils.getString("sp_nickName"));
        assertEquals("/files/new.png", SPStaticUtils.getString("sp_avatar"));
        JsonObject user = d.backend.find("users", "user_id", "1004");
        // The backend update is asynchronous and may land after the local state, hence a second
        // wait.
        assertTrue(d.waitFor(() -> "新昵称".equals(user.get("nickname").getAsString())));
        assertEquals("/files/new.png", user.get("avatar").getAsString());
    }

    @Test
    public void gettersReturnTheStoredSession() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        MyJavascriptInterface js = bridge(main);
        assertEquals("1004", js.getLoadUserId());
        assertEquals(SPStaticUtils.getString("sp_token"), js.getLoadToken());
        assertFalse(js.getLoadToken().isEmpty());
        assertEquals("1004", js.uid());
        assertEquals("1004", js.uuid());
        // uid, uuid and setUid all answer the stored user id, and setNickName answers the seed
        // user's stored nickname.
        assertEquals("1004", js.setUid());
        assertEquals("赵主播", js.setNickName());
        SPStaticUtils.put("sp_wx_openid", "openid-1");
        assertEquals("openid-1", js.getWxAuthorizationOpenId());
        // getKeyboardHeight passes TabMainActivity's public height field through, so setting the
        // field directly shows it.
        main.height = "320";
        assertEquals("320", js.getKeyboardHeight());
    }

    @Test
    public void headlinesBadgeShowsTheUnreadCount99PlusAndHidesAtZero() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // The seed has two unread articles, so the badge shows 2.
        bridge(main).updateTouTiaoNoReadNum();
        assertTrue(d.waitFor(() -> main.tvMsg1.getVisibility() == View.VISIBLE && "2".equals(main.tvMsg1.getText().toString())));
        // Adding 98 articles makes 100, shown as 99+; removing one gives 99, shown as the number,
        // and an empty table hides the badge with GONE.
        for (int i = 0; i < 98; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", 100 + i);
            d.backend.table("articles").add(a);
        }
        bridge(main).updateTouTiaoNoReadNum();
        assertTrue(d.waitFor(() -> "99+".equals(main.tvMsg1.getText().toString())));
        d.backend.table("articles").remove(d.backend.table("articles").size() - 1);
        bridge(main).updateTouTiaoNoReadNum();
        assertTrue(d.waitFor(() -> "99".equals(main.tvMsg1.getText().toString())));
        while (d.backend.table("articles").size() > 0) {
            d.backend.table("articles").remove(0);
        }
        bridge(main).updateTouTiaoNoReadNum();
        assertTrue(d.waitFor(() -> main.tvMsg1.getVisibility() == View.GONE));
    }

    @Test
    public void toChatActivityOpensTheChatWithThatUserAndReportsANetworkError() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // The first argument is empty here; user id 1001 becomes the IM id user1001, and the title
        // shows that user's name fetched from the backend.
        bridge(main).toChatActivity("", "1001");
        assertTrue(d.waitFor(() -> d.current() instanceof com.privevel.websocketim.chatnew.ChatActivity));
        ChatInfo chat = (ChatInfo) d.current().getIntent().getSerializableExtra("chatInfo");
        assertEquals("user1001", chat.getId());
        assertEquals("王商家", d.text("chat_title"));
        d.current().finish();
        assertTrue(d.current() == main);

        String info = HttpUtils.PERSONINFO;
        // With the user-info request unreachable, no chat opens: the bridge toasts a network error
        // and the main screen stays on top.
        HttpUtils.PERSONINFO = "http://127.0.0.1:1/api/version002/address/getUserInfo";
        try {
            bridge(main).toChatActivity("", "1001");
            assertTrue(d.waitFor(() -> "网络波动,请稍后再试".equals(d.toast())));
        } finally {
            HttpUtils.PERSONINFO = info;
        }
        assertTrue(d.current() == main);
    }

    @Test
    public void jumpChatLogsInToImAndOpensTheOlderChatScreen() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // jumpChat logs into IM as user1004 and opens the older ChatActivity, passing the sender
        // id with a jpys prefix instead of user.
        bridge(main).jumpChat("1004", "1001", "/files/avatar.png", "王商家", "13800001001");
        assertTrue(d.waitFor(() -> d.current() instanceof ChatActivity));
        assertEquals("user1004", V2TIMManager.getInstance().getLoginUser());
        Intent intent = d.current().getIntent();
        assertEquals("1001", intent.getStringExtra("toUserId"));
        assertEquals("jpys1004", intent.getStringExtra("fromUserId"));
        assertEquals("/files/avatar.png", intent.getStringExtra("fromUserAvater"));
        assertEquals("王商家", d.text("chat_title"));
        d.type("chat_input", "你好");
        d.click("chat_send");
        // A sent message shows up as one row in chat_list.
        assertTrue(d.waitFor(() -> ((android.widget.ListView) d.view("chat_list")).getCount() == 1));
    }

    @Test
    public void weChatJobsWithoutWeChatInstalled() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        MyJavascriptInterface js = bridge(main);
        String pay = "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";
        // getWeiXinPay records payType 1 in the disk cache and getWeiXinPayVideo records 2; each
        // ends in the missing-app toast.
        js.getWeiXinPay(pay);
        assertEquals("1", CacheDiskStaticUtils.getString("payType"));
        assertEquals("您还没有安装微信", d.toast());
        js.getWeiXinPayVideo(pay);
        assertEquals("2", CacheDiskStaticUtils.getString("payType"));

        // Toasts are reset before each share so that a toast from the previous step cannot satisfy
        // the next check.
        org.robolectric.shadows.ShadowToast.reset();
        // The thumbnail is fetched first, so no toast exists right after the call; the
        // five-argument and four-argument forms both end in the missing-app toast.
        js.shareToWX("标题", "描述", "http://page", HttpUtils.BASE_URL + "/files/avatar.png", "0");
        assertEquals("the share waits for its thumbnail", null, d.toast());
        assertTrue(d.waitFor(() -> "您还没有安装微信".equals(d.toast())));
        org.robolectric.shadows.ShadowToast.reset();
        js.shareToWX("标题", "描述", "http://page", HttpUtils.BASE_URL + "/files/cover.png");
        assertEquals(null, d.toast());
        assertTrue(d.waitFor(() -> "您还没有安装微信".equals(d.toast())));
        org.robolectric.shadows.ShadowToast.reset();
        js.shareToWX("标题", "描述", "http://page", HttpUtils.BASE_URL + "/files/none.png"); // no such image: the default one
        assertTrue(d.waitFor(() -> "您还没有安装微信".equals(d.toast())));
        // the SDK refuses both requests itself while WeChat is missing: nothing opens
        js.shareMiniprogram("{\"thumbData\":\"" + HttpUtils.BASE_URL + "/files/avatar.png\",\"webpageUrl\":\"http://page\","
                + "\"userName\":\"gh_1\",\"path\":\"/p\",\"title\":\"t\",\"descrintion\":\"d\"}");
        js.wxAuthorization();
        // settle lets any posted work run before the check that nothing opened.
        d.settle();
        assertTrue(d.current() == main);

        org.robolectric.shadows.ShadowToast.reset();
        // The shop link becomes the first clipboard item, and the call then also toasts that the
        // app is missing.
        js.CopyShopUrl("http://shop/1");
        ClipboardManager clip = (ClipboardManager) d.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://shop/1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("您还没有安装微信", d.toast());

        // a share asked for as the page's screen closes goes with the default thumbnail
        org.robolectric.shadows.ShadowToast.reset();
        // Destroying the main activity by hand makes the next share run while its screen is gone,
        // and the toast then comes at once, with no wait.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        js.shareToWX("标题", "描述", "http://page", HttpUtils.BASE_URL + "/files/avatar.png");
        assertEquals("您还没有安装微信", d.toast());
    }

    /** Native graphics, so that the media store decodes the saved image. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImgForJsWritesTheImageToTheCameraFolder() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // An empty URL is rejected at once with a toast asking to check the image.
        bridge(main).saveImgForJs("poster", "");
        assertEquals("请检查图片是否存在", d.toast());
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The Camera folder is created so the save has a directory to write poster.png into.
        camera.mkdirs();
        bridge(main).saveImgForJs("poster", HttpUtils.BASE_URL + "/files/avatar.png");
        assertTrue(d.waitFor(() -> "图片保存图库成功".equals(d.toast())));
        File saved = new File(camera, "poster.png");
        assertTrue(saved.length() > 0);
        // The saved file is also announced by a media-scanner broadcast whose data path is the
        // file's path.
        assertTrue(shadowOf(d.app).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
                        && i.getData().getPath().equals(saved.getPath())));
    }

    @Test
    public void telShowsThePhoneDialogAndCallDialsWithThePermission() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        bridge(main).tel();
        // tel shows a TellPhoneDialog, which is dismissed so it stays out of the next step.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TellPhoneDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // While the permission is not denied, call starts ACTION_CALL with a tel: URI built from
        // the number.
        bridge(main).call("10086");
        Intent dial = shadowOf(d.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:10086", dial.getData().toString());
        // After the denial, the second call toasts a request to enable the call permission.
        shadowOf(d.app).denyPermissions(Manifest.permission.CALL_PHONE);
        bridge(main).call("10086");
        assertEquals("请打开手机通话权限", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
