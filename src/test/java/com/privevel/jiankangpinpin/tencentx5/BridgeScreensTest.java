/*
 * Drives the screens that the JavaScript bridge opens, using Robolectric, by clicking and typing
 * through AppDriver. It covers the shop and video links, the pending-video check list, addressee
 * search and group messaging, role application, password reset and the pay screen. Each test
 * checks the activity stack, toasts and the rows in AppDriver's backend. Most tests reuse the
 * static helpers main and bridge from MyJavascriptInterfaceTest: main logs in as a seed user on
 * the headlines tab, and bridge fetches the object registered on that tab's WebView, so each test
 * calls a bridge method the way page script would.
 */
package com.privevel.jiankangpinpin.tencentx5;

import static com.privevel.jiankangpinpin.tencentx5.MyJavascriptInterfaceTest.bridge;
import static com.privevel.jiankangpinpin.tencentx5.MyJavascriptInterfaceTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.alipay.MyPayActivity;
import com.privevel.jiankangpinpin.javascriptInterfaceUse.DistributorCheckVideoListActivity;
import com.privevel.jiankangpinpin.login.AgentRegisterActivity;
import com.privevel.jiankangpinpin.login.ResetpwdActivity;
import com.privevel.jiankangpinpin.main.ShopVieoActivity;
import com.privevel.jiankangpinpin.main.TabMainActivity;
import com.privevel.jiankangpinpin.phonecontacts.SearchActivity;
import com.privevel.jiankangpinpin.utils.richtext.ui.NewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens only the bridge opens, used as the user would use them, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class BridgeScreensTest {

    @Test
    public void shopVieoOpensEachLinkInTheWebScreenAndBackFinishes() throws Exception {
        AppDriver d = new AppDriver();
        // The page gets both URLs as extras, and each image click should open X5WebViewActivity on
        // its own URL.
        Activity page = d.start(new Intent(d.app, ShopVieoActivity.class).putExtra("shop", "http://shop/1").putExtra("vieo", "http://vieo/1"));
        d.click("img_shop");
        assertTrue(d.current() instanceof X5WebViewActivity);
        assertEquals("http://shop/1", shadowOf((WebView) d.view("web_view")).getLastLoadedUrl());
        // web_back finishes the web screen and returns to the same page instance, which the
        // identity check below relies on.
        d.click("web_back");
        assertTrue(d.current() == page);
        d.click("img_vieo");
        assertEquals("http://vieo/1", shadowOf((WebView) d.view("web_view")).getLastLoadedUrl());
        // Opening the video link also stores that URL under the vieourl preference key.
        assertEquals("http://vieo/1", SPStaticUtils.getString("vieourl"));
        // Finishing directly rather than through web_back leaves the same page on top as well.
        d.current().finish();
        assertTrue(d.current() == page);
        d.click("tv_back");
        assertTrue(page.isFinishing());
    }

    @Test
    public void checkListShowsThePendingVideoAndATapPassesIt() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "merchant");
        // The merchant seed has one pending video, so the wait covers both the activity start and
        // the asynchronous load of exactly one row.
        bridge(main).startDistributorCheckVideo();
        assertTrue(d.waitFor(() -> d.current() instanceof DistributorCheckVideoListActivity
                && ((ListView) d.view("check_list")).getCount() == 1));
        ListView list = (ListView) d.view("check_list");
        assertEquals("待审核：晨练五分钟（钱代理）", list.getAdapter().getItem(0));
        // A tap passes the video: the list empties, check_empty becomes visible and the backend
        // row for video 13 gets checkstatus 1.
        list.performItemClick(null, 0, 0);
        assertTrue(d.waitFor(() -> list.getCount() == 0 && d.view("check_empty").getVisibility() == View.VISIBLE));
        assertEquals("1", d.backend.find("videos", "id", "13").get("checkstatus").getAsString());
    }

    @Test
    public void addresseesAreSearchedPickedAndTheMessageIsSent() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "merchant");
        bridge(main).startSelectAddressee();
        assertTrue(d.waitFor(() -> d.current() instanceof SearchActivity && ((ListView) d.view("search_list")).getCount() == 5));
        // Next with nothing picked only toasts and stays on the search screen.
        d.click("search_next");
        assertEquals("请选择收件人", d.toast());
        // Typing filters the five seed addressees down to two, and position 1 of the filtered list
        // is user 1005, as the extras below confirm.
        d.type("search_input", "代理");
        ListView list = (ListView) d.view("search_list");
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        d.click("search_next");
        // The picked ids reach the message editor as the userIds extra with msgType qunfa, and the
        // sent notice row carries both unchanged.
        assertTrue(d.current() instanceof NewActivity);
        assertEquals("qunfa", d.current().getIntent().getStringExtra("msgType"));
        assertEquals("1005", d.current().getIntent().getStringExtra("userIds"));
        d.type("notice_title", "通知");
        d.type("notice_content", "明天开会");
        d.click("notice_send");
        assertTrue(d.waitFor(() -> d.backend.table("notices").size() == 1));
        JsonObject notice = d.backend.table("notices").get(0).getAsJsonObject();
        assertEquals("qunfa", notice.get("type").getAsString());
        assertEquals("1005", notice.get("userIds").getAsString());
        assertEquals("明天开会", notice.get("content").getAsString());
        assertEquals("发送成功", d.toast());
    }

    @Test
    public void roleApplicationPostsTheQualificationOncePerRole() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // updateRole takes the target role number, and the saved qualification row records role 4
        // for user 1004.
        bridge(main).updateRole(4);
        assertTrue(d.waitFor(() -> d.current() instanceof AgentRegisterActivity));
        Activity form = d.current();
        d.type("qual_name", "赵代理");
        d.type("qual_mobile", "13800001004");
        d.click("qual_submit");
        assertTrue(d.waitFor(form::isFinishing));
        assertEquals("提交成功，请等待审核", d.toast());
        JsonElement q = d.backend.table("qualifications").get(0);
        assertEquals("4", q.getAsJsonObject().get("role").getAsString());
        assertEquals("1004", q.getAsJsonObject().get("user_id").getAsString());
        // A second application for the same role opens a new form, but the backend refuses it: a
        // different toast and still one row.
        bridge(main).updateRole(4);
        assertTrue(d.waitFor(() -> d.current() instanceof AgentRegisterActivity && d.current() != form));
        d.type("qual_name", "赵代理");
        d.type("qual_mobile", "13800001004");
        d.click("qual_submit");
        assertTrue(d.waitFor(() -> "已提交，请等待审核".equals(d.toast())));
        assertEquals(1, d.backend.table("qualifications").size());
    }

    @Test
    public void resetPasswordChecksTheRepeatAndChangesThePassword() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        bridge(main).resetPassword();
        assertTrue(d.waitFor(() -> d.current() instanceof ResetpwdActivity));
        Activity form = d.current();
        d.type("reset_mobile", "13800001004");
        d.type("reset_password", "654321");
        // The repeat differs in its last digit, so the submit stops with the mismatch toast and
        // the form stays open.
        d.type("reset_password_again", "654320");
        d.click("reset_submit");
        assertEquals("两次密码不一致", d.toast());
        d.type("reset_password_again", "654321");
        d.click("reset_submit");
        assertTrue(d.waitFor(form::isFinishing));
        assertEquals("密码修改成功", d.toast());
        // Only the matching repeat replaces the stored password in the users row for 1004.
        assertEquals("654321", d.backend.find("users", "user_id", "1004").get("password").getAsString());
    }

    @Test
    public void alipayStandInAnswersUnpaid() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d, "anchor");
        // The order string reaches the pay screen unchanged and is shown in pay_order.
        bridge(main).alipayUtil("order=9");
        assertTrue(d.waitFor(() -> d.current() instanceof MyPayActivity));
        Activity pay = d.current();
        assertEquals("order=9", d.text("pay_order"));
        // Submitting reports failure, finishes the pay screen and leaves RESULT_CANCELED as its
        // result.
        d.click("pay_submit");
        assertEquals("支付失败", d.toast());
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }
}
