/*
 * Robolectric tests for the screen that describes a video and uploads it, with an optional shop
 * product. open() logs in and starts UploadDescActivity with a video path. rbTec lists goods and
 * rbMall lists courses in a popup. The tests read that popup through popupShowing, marked and the
 * window alpha. Other tests cover title checks, failed and refused uploads, and successful ones
 * that write the uploads and videos tables. moreGoods adds enough goods to make the goods list
 * span two pages. The user anchor has id 1004.
 */
package com.privevel.jiankangpinpin.uploadvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UploadDescActivityTest {

    private AppDriver open(String user, String path) throws Exception {
        AppDriver d = new AppDriver().loggedInAs(user);
        d.start(new Intent(d.app, UploadDescActivity.class).putExtra("path", path));
        return d;
    }

    private boolean popupShowing(AppDriver d) {
        // getLatestPopupWindow is null before any popup has opened, so that case is checked first.
        return shadowOf(d.app).getLatestPopupWindow() != null && shadowOf(d.app).getLatestPopupWindow().isShowing();
    }

    /** The rows of the product popup shown with the selected mark. */
    private int marked(AppDriver d) {
        int marked = 0;
        for (int i = 0; i < d.rows("recyclerview_shop"); i++) {
            ImageView check = (ImageView) d.cell("recyclerview_shop", i, "img_live_check");
            // The shadow records which resource a drawable was created from. A row counts as
            // marked when its check image came from img_select_true.
            marked += shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.img_select_true ? 1 : 0;
        }
        return marked;
    }

    private float dim(AppDriver d) {
        // The alpha of the activity's window. The tests expect 1 once the popup has closed or was
        // never dimmed.
        return d.current().getWindow().getAttributes().alpha;
    }

    /** Goods 3 to 13 for the anchor's shop: twelve in all, a second page of two. */
    private void moreGoods(AppDriver d) {
        // Adds ids 3 to 13, which is eleven rows, all in shop 1 with type 1, the goods type.
        for (int i = 3; i <= 13; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("id", "" + i);
            g.addProperty("shop_id", "1");
            g.addProperty("type", "1");
            g.addProperty("name", "商品" + i);
            g.addProperty("price", "1.00");
            g.addProperty("image", "/files/cover.png");
            d.backend.table("shop_goods").add(g);
        }
    }

    @Test
    public void goodsPopupPagesRefreshesAndChoosesOneRow() throws Exception {
        // The path need not exist, because the popup never reads the file.
        AppDriver d = open("anchor", "/tmp/none.mp4");
        moreGoods(d);
        d.click("rbTec");
        assertTrue(popupShowing(d));
        // The first page shows 10 of the 12 goods, with exactly one row marked.
        assertEquals(10, d.rows("recyclerview_shop"));
        assertEquals("维生素C片", ((TextView) d.cell("recyclerview_shop", 0, "tv_live_name")).getText().toString());
        assertEquals(1, marked(d));

        ((SmartRefreshLayout) d.view("refreshLayout_shop")).autoLoadMore();
        assertTrue(d.waitFor(() -> d.rows("recyclerview_shop") == 12));
        assertEquals(1, marked(d));

        // Row 11 is the last of the 12 on the second page. Choosing it closes the popup and
        // restores the window alpha to 1.
        d.cell("recyclerview_shop", 11, "img_live_check").performClick();
        d.settle();
        assertFalse(popupShowing(d));
        assertEquals(1f, dim(d), 0f);

        // Reopening loads only the first page, which does not hold the chosen row, so no row is
        // marked. The mark comes back once the second page loads.
        d.click("rbTec");
        assertEquals(10, d.rows("recyclerview_shop"));
        assertEquals(0, marked(d));
        ((SmartRefreshLayout) d.view("refreshLayout_shop")).autoLoadMore();
        assertTrue(d.waitFor(() -> d.rows("recyclerview_shop") == 12));
        assertEquals(1, marked(d));
        d.settle();
        ((SmartRefreshLayout) d.view("refreshLayout_shop")).autoRefresh();
        assertTrue(d.waitFor(() -> d.rows("recyclerview_shop") == 10));
    }

    @Test
    public void emptyShopShowsTheMessagesAndTheShopRadioLeavesTheWindowLit() throws Exception {
        // The merchant's shop has neither goods nor courses, so each list shows its toast instead
        // of rows.
        AppDriver d = open("merchant", "/tmp/none.mp4");
        d.click("rbTec");
        assertEquals("小店没有商品，请先上传商品", d.toast());
        d.click("rbMall");
        assertEquals("没有课程，请先上传课程", d.toast());
        d.click("ivClose");
        assertFalse(popupShowing(d));
        // The shop radio does not dim the window.
        d.click("rbShop");
        assertEquals(1f, dim(d), 0f);
    }

    @Test
    public void titleMustBeGivenAndAtMostTwentyCharacters() throws Exception {
        AppDriver d = open("anchor", "/tmp/none.mp4");
        d.click("btn_upload");
        assertEquals("请输入视频标题再发布", d.toast());
        // This title has 21 characters, one over the limit of 20. It is refused before any
        // progress shows or any upload is made.
        d.type("tv_desc", "一二三四五六七八九十一二三四五六七八九十一");
        d.click("btn_upload");
        assertEquals("标题不能超过20个字", d.toast());
        assertEquals(View.GONE, d.view("fl_progress").getVisibility());
        assertFalse(d.current().isFinishing());
        assertEquals(0, d.backend.table("uploads").size());
    }

    @Test
    public void failedFileUploadKeepsTheScreenAndSaysSo() throws Exception {
        // A real file is needed so the upload gets past the path check and reaches the network.
        File clip = File.createTempFile("clip", ".mp4");
        clip.deleteOnExit();
        AppDriver d = open("anchor", clip.getPath());
        String host = HttpUtils.SHORT_UPLOAD_URL;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there.
        // The upload is then refused at the connection.
        try (ServerSocket closed = new ServerSocket(0)) {
            HttpUtils.SHORT_UPLOAD_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/admin.php/uploadapi/save";
        }
        try {
            d.type("tv_desc", "早上的拉伸");
            d.click("btn_upload");
            assertTrue(d.waitFor(() -> d.toast() != null && d.toast().startsWith("上传失败")));
        } finally {
            // The static URL is restored even if the wait fails, so later tests use the real
            // endpoint.
            HttpUtils.SHORT_UPLOAD_URL = host;
        }
        assertTrue(d.current() instanceof UploadDescActivity);
        assertFalse(d.current().isFinishing());
        assertEquals(0, d.backend.table("uploads").size());
    }

    @Test
    public void anEmptyPathFailsWithAMessageAndKeepsTheScreen() throws Exception {
        // An empty path fails with its own toast before any network call.
        AppDriver d = open("anchor", "");
        d.type("tv_desc", "早上的拉伸");
        d.click("btn_upload");
        assertEquals("上传失败，没有视频文件", d.toast());
        assertEquals(View.GONE, d.view("fl_progress").getVisibility());
        assertFalse(d.current().isFinishing());
        assertEquals(0, d.backend.table("uploads").size());
    }

    @Test
    public void anUploadTheServerRefusesClosesTheScreenWithItsMessageAndFreesTheNetwork() throws Exception {
        AppDriver d = open("anchor", clip());
        Activity upload = d.current();
        // Deleting the anchor's user row makes the server refuse the upload. The screen then
        // finishes with result code 2 and a failure toast.
        d.backend.table("users").remove(d.backend.find("users", "user_id", "1004"));
        d.type("tv_desc", "早上的拉伸");
        d.click("btn_upload");
        assertTrue(d.waitFor(upload::isFinishing));
        assertTrue(d.toast().startsWith("上传失败"));
        assertEquals(2, shadowOf(upload).getResultCode());
        // the network thread that read the answer is free again
        Field client = OkHttpUtils.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        assertTrue(d.waitFor(() -> {
            try {
                return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so the access error is rethrown as
                // an AssertionError.
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void aRowChosenOnTheSecondPageGoesWithTheVideoAfterThePopupReopens() throws Exception {
        AppDriver d = open("anchor", clip());
        Activity upload = d.current();
        moreGoods(d);
        d.click("rbTec");
        ((SmartRefreshLayout) d.view("refreshLayout_shop")).autoLoadMore();
        assertTrue(d.waitFor(() -> d.rows("recyclerview_shop") == 12));
        // Row 11 holds goods id 13, the last one moreGoods adds. The video must carry productId 13
        // even after the popup reopens and closes.
        d.cell("recyclerview_shop", 11, "img_live_check").performClick();
        d.settle();
        d.click("rbTec");
        d.click("ivClose");
        d.type("tv_desc", "第二页的商品");
        d.click("btn_upload");
        assertTrue(d.waitFor(upload::isFinishing));
        assertEquals("上传成功", d.toast());
        assertEquals("13", d.backend.find("videos", "title", "第二页的商品").get("productId").getAsString());
    }

    @Test
    public void theShopRadioTakesBackAChosenProduct() throws Exception {
        AppDriver d = open("anchor", clip());
        Activity upload = d.current();
        d.click("rbTec");
        d.cell("recyclerview_shop", 0, "img_live_check").performClick();
        d.settle();
        // Switching to the shop radio clears the chosen product, so the video's producttype is
        // empty.
        d.click("rbShop");
        d.type("tv_desc", "小店视频");
        d.click("btn_upload");
        assertTrue(d.waitFor(upload::isFinishing));
        assertEquals("上传成功", d.toast());
        assertEquals("", d.backend.find("videos", "title", "小店视频").get("producttype").getAsString());
    }

    /**
     * A real empty temp file, removed when the JVM exits.
     */
    private String clip() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        clip.deleteOnExit();
        return clip.getPath();
    }

    @Test
    public void recordedVideoWithACourseIsUploadedRegisteredAndInTheWorks() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("anchor");
        Activity recorder = d.start(new Intent(d.app, MyRecorderActivity.class));
        // The first click starts recording and the second stops it, which opens
        // UploadDescActivity.
        d.click("btn_record");
        d.click("btn_record");
        assertTrue(d.current() instanceof UploadDescActivity);
        Activity upload = d.current();

        d.click("rbMall");
        assertEquals("四季养生课", ((TextView) d.cell("recyclerview_shop", 0, "tv_live_name")).getText().toString());
        d.cell("recyclerview_shop", 0, "img_live_check").performClick();
        d.settle();
        assertFalse(popupShowing(d));

        // Exactly 20 characters is accepted.
        d.type("tv_desc", "一二三四五六七八九十一二三四五六七八九十");
        d.click("btn_upload");
        assertTrue(d.waitFor(() -> upload.isFinishing()));
        assertEquals("上传成功", d.toast());
        // On success the screen finishes with result code 2 after its progress reaches 100%, and
        // the recorder behind it also finishes.
        assertEquals(2, shadowOf(upload).getResultCode());
        assertEquals("100%", ((TextView) upload.findViewById(R.id.txt_progress)).getText().toString());
        d.current();
        assertTrue(recorder.isFinishing());

        JsonObject file = d.backend.table("uploads").get(0).getAsJsonObject();
        assertEquals("1004", file.get("user_id").getAsString());
        // The uploaded file must exist under stubs/server at the path left after the base URL is
        // stripped from the stored url.
        assertTrue(new File("stubs/server" + file.get("url").getAsString().replace(d.backend.baseUrl(), "")).isFile());
        // The video row is linked to the upload by cms_id equal to video_id. It records
        // producttype 2 for a course, the course id 2 and productStatus 1.
        JsonObject video = d.backend.find("videos", "cms_id", file.get("video_id").getAsString());
        assertEquals("一二三四五六七八九十一二三四五六七八九十", video.get("title").getAsString());
        assertEquals("2", video.get("producttype").getAsString());
        assertEquals("2", video.get("productId").getAsString());
        assertEquals("1", video.get("productStatus").getAsString());

        d.start(new Intent(d.app, UserMainActivity.class).putExtra("authorId", "1004"));
        assertTrue(d.waitFor(() -> d.rows("recyclerview_user") > 0));
        // The new video shows in the author's works with 0 likes.
        assertEquals("0", ((TextView) d.cell("recyclerview_user", 0, "tv_like")).getText().toString());
    }

    @Test
    public void uploadListShowsTheUsersUploads() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("anchor");
        // Three upload rows are added, one of them for user 1003. The list must show only user
        // 1004's two rows, in their order.
        for (String[] u : new String[][]{{"1", "1004", "晨练"}, {"2", "1003", "别人的"}, {"3", "1004", "午休"}}) {
            JsonObject row = new JsonObject();
            row.addProperty("video_id", u[0]);
            row.addProperty("user_id", u[1]);
            row.addProperty("desc", u[2]);
            row.addProperty("url", d.backend.baseUrl() + "/files/uploads/" + u[0] + ".mp4");
            row.addProperty("pic", d.backend.baseUrl() + "/files/cover.png");
            d.backend.table("uploads").add(row);
        }
        d.start(new Intent(d.app, UplaodVideoListActivity.class));
        assertTrue(d.waitFor(() -> d.rows("recyclerview_video") == 2));
        assertEquals("晨练", ((TextView) d.cell("recyclerview_video", 0, "tv_title")).getText().toString());
        assertEquals("午休", ((TextView) d.cell("recyclerview_video", 1, "tv_title")).getText().toString());
    }
}
