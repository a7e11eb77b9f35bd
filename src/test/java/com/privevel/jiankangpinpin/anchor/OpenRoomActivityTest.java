/*
 * Tests the go-live form against the backend whose tables the tests read and edit directly. Each
 * test logs a user in through AppDriver, may change the backend's rows, then starts
 * OpenRoomActivity and waits until the form has stored a non-empty sp_newRoomid, which marks the
 * user's room as loaded. Helpers then type the title and description, turn on the red packet with
 * its cycle and price, and read the latest dialog's message. The assertions check the form's
 * fields, toasts and dialogs, the screen that follows and its extras, and the room row the backend
 * holds afterwards. Going by these assertions, the agent's room is 3, the merchant's is 1 and the
 * anchor's is 4.
 */
package com.privevel.jiankangpinpin.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.audience.TCAudienceActivity;
import com.privevel.jiankangpinpin.tiktok.MarketActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

import java.io.File;
import java.nio.file.Paths;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

@RunWith(RobolectricTestRunner.class)
public class OpenRoomActivityTest {

    /** Logs in and opens the form as the go-live button does (no extras), once the room has loaded. */
    private AppDriver open(String user) throws Exception {
        // Passes a change that does nothing, so the backend keeps its seeded data.
        return open(user, b -> { });
    }

    /** The same, after changing the backend's data. */
    private AppDriver open(String user, Consumer<Backend> change) throws Exception {
        AppDriver d = new AppDriver().loggedInAs(user);
        // The change runs before the form starts, so the form's first load already sees the edited
        // rows.
        change.accept(d.backend);
        d.start(new Intent(d.app, OpenRoomActivity.class));
        // The driver is handed back only once sp_newRoomid is non-empty, so callers read fields
        // that are already filled from the room.
        assertTrue(d.waitFor(() -> !SPStaticUtils.getString("sp_newRoomid").isEmpty()));
        return d;
    }

    private JsonObject room(AppDriver d, String liveId) {
        // Returns the backend's own row object, so adding a property here changes what the backend
        // serves next, as the resume test relies on.
        return d.backend.find("rooms", "id", liveId);
    }

    /** Fills the form and taps submit. */
    private void submit(AppDriver d, String title, String desc) {
        d.type("et_title", title);
        d.type("et_content", desc);
        // Validation and the request to open the room both start from this click, so callers check
        // toasts or backend rows right after it.
        d.click("dialog_sub");
    }

    private void redPacket(AppDriver d, String cycle, String price) {
        ((Switch) d.view("merchant_switch")).setChecked(true);
        d.settle();
        // Empty strings leave the cycle or price blank, which the validation test uses for its
        // missing-value cases.
        d.type("open_room_minute", cycle);
        d.type("open_room_money", price);
    }

    private String dialogMessage() {
        // Reads the message text of whichever dialog was shown last; callers first click submit so
        // that this is the balance dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void eachResumeFillsTheFormFromTheUsersRoom() throws Exception {
        AppDriver d = open("agent");
        // Both fields come from the agent's room 3, and its id is what the form stores.
        assertEquals("张代理直播间", d.text("et_title"));
        assertEquals("代理好物分享", d.text("et_content"));
        assertEquals("3", SPStaticUtils.getString("sp_newRoomid"));
        // merchants loaded: the red-packet dialog lists the contracted merchant
        redPacket(d, "", "");
        // The dialog has one row, the agent's single contracted merchant.
        assertEquals(1, d.rows("select_maerchant_recycle"));
        assertEquals("王记健康食品", ((TextView) d.cell("select_maerchant_recycle", 0, "shop_name")).getText().toString());

        // what the user typed stays; an emptied field takes the room's again
        room(d, "3").addProperty("title", "改过的标题");
        room(d, "3").addProperty("content", "改过的简介");
        d.type("et_title", "我的标题");
        d.type("et_content", "");
        // Removing the key lets the wait below see the reload that the resume triggers, instead of
        // the value left by the first load.
        SPStaticUtils.remove("sp_newRoomid");
        Activity form = d.current();
        // Pausing and resuming on the main thread runs the form's resume path again without
        // recreating the activity or its typed text.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        });
        assertTrue(d.waitFor(() -> !SPStaticUtils.getString("sp_newRoomid").isEmpty()));
        // The typed title wins over the room's new title, while the emptied description is
        // refilled with the room's new content.
        assertEquals("我的标题", d.text("et_title"));
        assertEquals("改过的简介", d.text("et_content"));
    }

    @Test
    public void closedWithinASecondTheFormLoadsNothingMore() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("anchor");
        // Kept so the test can prove that no dialog appears after the form closes.
        Dialog before = ShadowDialog.getLatestDialog();
        // Built directly and closed at once, before the room load finishes; settle then runs
        // whatever work is still pending.
        Activity form = Robolectric.buildActivity(OpenRoomActivity.class).setup().get();
        form.findViewById(com.privevel.jiankangpinpin.R.id.ivClose).performClick();
        d.settle();
        assertTrue(form.isFinishing());
        // The latest dialog is still the earlier one and no room id was stored, so the load did
        // nothing after the close.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(SPStaticUtils.getString("sp_newRoomid").isEmpty());
    }

    /** Native graphics, so that the crop decodes and writes a real image. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coverIsPickedCroppedUploadedAndShown() throws Exception {
        AppDriver d = open("anchor");
        // The picker finds images in the public Pictures folder, so a 1000 by 1000 PNG is written
        // there to be its first entry.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "photo.png"));
        Activity form = d.current();
        ImageView cover = (ImageView) d.view("ivCover");
        // Kept to tell when the cropped image has replaced the original drawable.
        Drawable before = cover.getDrawable();

        d.click("ivCover");
        assertTrue(d.current() instanceof MatisseActivity);
        ListView list = d.current().findViewById(android.R.id.list);
        // Clicking the first entry picks the photo; the crop then runs and control comes back to
        // the form.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(d.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && cover.getDrawable() != before));
        assertEquals(form, d.current());

        submit(d, "新封面直播", "简介");
        // Submitting uploads the crop, and room 4's image path then ends in uCrop.jpg; the file is
        // read from stubs/server relative to the working directory.
        assertTrue(d.waitFor(() -> room(d, "4").get("image").getAsString().endsWith("uCrop.jpg")));
        BufferedImage cropped = ImageIO.read(Paths.get("stubs/server", room(d, "4").get("image").getAsString()).toFile());
        // The 1000 by 1000 photo comes out 600 wide and about 337.5 high, that is 600 times 9/16,
        // with a tolerance of one pixel.
        assertEquals(600, cropped.getWidth());
        assertEquals(337.5, cropped.getHeight(), 1);
    }

    @Test
    public void agentPicksMerchantsInTheDialogAndTheMerchantUsesItsOwn() throws Exception {
        AppDriver d = open("agent");
        redPacket(d, "10", "5");
        // Turning the switch on shows the row for the cycle.
        assertEquals(View.VISIBLE, d.view("open_room_minute_linear").getVisibility());
        // Ticks the first merchant and confirms, which closes the dialog.
        d.cell("select_maerchant_recycle", 0, "select_check_checkbox").performClick();
        d.click("bt_select_true");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        submit(d, "红包直播", "有红包");
        // The room's type turns to "1" once the open request has gone through, and the red-packet
        // settings are saved with the chosen merchant id.
        assertTrue(d.waitFor(() -> room(d, "3").get("type").getAsString().equals("1")));
        assertEquals("1001", room(d, "3").get("merchant_str").getAsString());
        assertEquals(1, room(d, "3").get("activity_status").getAsInt());
        assertEquals(10, room(d, "3").get("activity_cycle").getAsInt());
        assertEquals("5", room(d, "3").get("activity_price").getAsString());

        AppDriver m = open("merchant");
        // For the merchant no new dialog appears after switching on, yet the same id 1001 reaches
        // merchant_str without any choice.
        Dialog before = ShadowDialog.getLatestDialog();
        redPacket(m, "10", "5");
        assertEquals(before, ShadowDialog.getLatestDialog());
        submit(m, "商家红包直播", "有红包");
        assertTrue(m.waitFor(() -> room(m, "1").get("type").getAsString().equals("1")));
        assertEquals("1001", room(m, "1").get("merchant_str").getAsString());
    }

    @Test
    public void aGoodFormOpensTheRoomAndTheAnchorScreen() throws Exception {
        AppDriver d = open("anchor");
        // The anchor's form keeps this section hidden.
        assertEquals(View.GONE, d.view("is_open_money_linear").getVisibility());
        d.type("et_password", "8888");
        submit(d, "今晚聊养生", "早睡早起");
        // The open succeeds, so the anchor screen starts with these extras: the room id, the
        // author id, "0" for the money check when the red packet is off, the cover prefixed with
        // the backend's base URL, and the nickname.
        assertTrue(d.waitFor(() -> d.current() instanceof TCCameraAnchorActivity));
        assertEquals("开播成功", d.toast());
        Intent extras = d.current().getIntent();
        assertEquals("4", extras.getStringExtra("liveId"));
        assertEquals("1004", extras.getStringExtra("authorId"));
        assertEquals("0", extras.getStringExtra("isCheckMoney"));
        assertEquals(d.backend.baseUrl() + "/files/cover.png", extras.getStringExtra("imgUrl"));
        assertEquals("赵主播", extras.getStringExtra("user_nick"));
        assertEquals("今晚聊养生", d.text("anchor_live_title"));
        // Every OpenRoomActivity still in the driver's stack is finishing, so going back from the
        // anchor screen cannot land on the form.
        assertTrue(d.stack.stream().filter(a -> a instanceof OpenRoomActivity).allMatch(Activity::isFinishing));

        JsonObject room = room(d, "4");
        assertEquals("1", room.get("type").getAsString());
        assertEquals("今晚聊养生", room.get("title").getAsString());
        assertEquals("早睡早起", room.get("content").getAsString());
        assertEquals("8888", room.get("password").getAsString());
        // With the switch left off the room is saved with activity_status 0, along with the typed
        // password.
        assertEquals(0, room.get("activity_status").getAsInt());
    }

    private String goods(AppDriver d, int row, String idName) {
        // Reads one text cell of a row in the goods list.
        return ((TextView) d.cell("recyclerview_shop", row, idName)).getText().toString();
    }

    @Test
    public void theChosenProductIsOnShowForViewersAndInTheGoodsList() throws Exception {
        // a goods row on show in a live room with a flash sale: its countdown runs
        AppDriver a = open("anchor");
        // This tab shows the user's goods list; the wait covers the view appearing and its single
        // row loading.
        a.click("rbTec");
        assertTrue(a.waitFor(() -> a.view("recyclerview_shop") != null && a.rows("recyclerview_shop") == 1));
        // The anchor's product is already on show, so its button reads as a take-down and its
        // flash-sale countdown runs; the pattern allows 50:00 to 59:59 before 01:00:00.
        assertEquals("下架", goods(a, 0, "add_shop_goods"));
        assertEquals(View.VISIBLE, a.cell("recyclerview_shop", 0, "is_miaosha").getVisibility());
        assertTrue(goods(a, 0, "iv_live_shop_good_seckill_time").matches("00:5\\d:\\d\\d"));

        // Adds goods row 30 to shop 2, so the merchant's list has one row.
        AppDriver d = open("merchant", b -> {
            JsonObject g = new JsonObject();
            for (String[] f : new String[][]{{"id", "30"}, {"shop_id", "2"}, {"type", "1"}, {"name", "枸杞茶"}, {"price", "15.00"}, {"image", "/files/cover.png"}}) {
                g.addProperty(f[0], f[1]);
            }
            b.table("shop_goods").add(g);
        });
        d.click("rbTec");
        assertTrue(d.waitFor(() -> d.view("recyclerview_shop") != null && d.rows("recyclerview_shop") == 1));
        // This row is not on show yet, so its button offers to put it up.
        assertEquals("上架", goods(d, 0, "add_shop_goods"));
        // The goods list sits in a popup window, which is dismissed before the form is submitted.
        org.robolectric.Shadows.shadowOf(d.app).getLatestPopupWindow().dismiss();
        submit(d, "枸杞茶专场", "养生茶");
        assertTrue(d.waitFor(() -> d.current() instanceof TCCameraAnchorActivity));

        // After the room opens, the same row reads as a take-down when the form is reopened, so
        // the product is now recorded as on show.
        d.start(new Intent(d.app, OpenRoomActivity.class));
        d.click("rbTec");
        assertTrue(d.waitFor(() -> d.view("recyclerview_shop") != null && d.rows("recyclerview_shop") == 1));
        assertEquals("下架", goods(d, 0, "add_shop_goods"));

        // Preferences are cleared and the agent logs in, then watches room 1 of shop 2 as a
        // viewer; the product card shows the new goods at its price.
        SPStaticUtils.clear();
        d.loggedInAs("agent");
        d.start(new Intent(d.app, TCAudienceActivity.class).putExtra("play_url", "rtmp://127.0.0.1/live/1001")
                .putExtra("liveID", "1").putExtra("shopId", "2").putExtra("pusher_id", "1001").putExtra("group_id", "1001")
                .putExtra("programId", "1").putExtra("member_count", "0").putExtra("play_type", "0"));
        assertTrue(d.waitFor(() -> d.text("tv_shopname").equals("枸杞茶")));
        assertEquals("￥15.00", d.text("tv_price"));
    }

    @Test
    public void aLowBalanceOffersRecharge() throws Exception {
        AppDriver d = open("merchant");
        redPacket(d, "10", "500");
        // Title and description are already filled from room 1, so only the red packet changes; a
        // price of 500 brings up the balance dialog.
        d.click("dialog_sub");
        assertTrue(dialogMessage().startsWith("当前直播间余额,不够开启直播"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
        // The positive button opens MarketActivity with type "2", and the room stays at type "0"
        // because it was never opened.
        assertTrue(d.current() instanceof MarketActivity);
        assertEquals("2", d.current().getIntent().getStringExtra("type"));
        assertEquals("0", room(d, "1").get("type").getAsString());
    }

    @Test
    public void eachRuleOfTheFormRefusesWithItsMessage() throws Exception {
        AppDriver d = open("agent");
        // Each case gives the title, description, cycle, price and expected toast; the rules are
        // checked in this order, so each case breaks only the rule it names.
        String[][] cases = {
                {"", "简介", "", "", "请输入直播标题"},
                {"标题", "", "", "", "请输入直播简介"},
                {"标题", "简介", "", "5", "请输入红包活动周期"},
                {"标题", "简介", "0", "5", "红包活动周期不能为0"},
                {"标题", "简介", "10", "", "请输入红包活动单价"},
                {"标题", "简介", "10", "0", "红包活动单价不能为0"},
                {"标题", "简介", "10", "0.001", "请输入至少0.01元"},
        };
        // the switch is on, the dialog closed without a merchant
        redPacket(d, "", "");
        // Dismissing the dialog without a choice leaves the switch on, whereas the cancel button
        // turns it off.
        ShadowDialog.getLatestDialog().dismiss();
        for (String[] c : cases) {
            d.type("open_room_minute", c[2]);
            d.type("open_room_money", c[3]);
            submit(d, c[0], c[1]);
            assertEquals(c[4], d.toast());
        }
        // The last case leaves the price field reading "0", rewritten from the too-small 0.001.
        assertEquals("0", d.text("open_room_money"));

        d.type("open_room_money", "5");
        submit(d, "标题", "简介");
        // With every number valid, submitting is still refused while no merchant is chosen.
        assertEquals("在直播间发放红包请选择店铺", d.toast());

        // Room 3's balance is set to zero, and the resume below reloads it, so submitting now
        // shows the zero-balance dialog.
        room(d, "3").addProperty("money", "0.00");
        Activity form = d.current();
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        });
        d.settle();
        submit(d, "标题", "简介");
        assertTrue(dialogMessage().startsWith("当前直播间余额为0"));
        ShadowDialog.getLatestDialog().dismiss();

        // without the red packet: no cover, then the server's refusal shows too
        AppDriver b = open("anchor", backend -> backend.find("rooms", "id", "4").addProperty("image", ""));
        submit(b, "标题", "简介");
        assertEquals("请上传直播封面", b.toast());

        AppDriver s = open("anchor");
        // Room 4 now belongs to another user, so the server refuses; its message is shown, the
        // title stays unchanged and the form stays open.
        room(s, "4").addProperty("user_id", "1005");
        submit(s, "标题", "简介");
        assertTrue(s.waitFor(() -> "直播间不存在".equals(s.toast())));
        assertFalse("标题".equals(room(s, "4").get("title").getAsString()));
        assertTrue(s.current() instanceof OpenRoomActivity);
    }

    @Test
    public void theMerchantSwitchRefusesWithoutContractsOrAChoice() throws Exception {
        AppDriver d = open("agent");
        redPacket(d, "", "");
        // Confirming with no merchant ticked is refused and the dialog stays open.
        d.click("bt_select_true");
        assertEquals("请选择数据后,再点击确定", d.toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling turns the switch back off and hides the cycle row.
        d.click("bt_select_false");
        assertFalse(((Switch) d.view("merchant_switch")).isChecked());
        assertEquals(View.GONE, d.view("open_room_minute_linear").getVisibility());

        // With every contract set to status "5" the agent has no merchants to list, so switching
        // on is undone at once with a toast.
        AppDriver e = open("agent", backend -> backend.table("contracts").forEach(c -> c.getAsJsonObject().addProperty("status", "5")));
        ((Switch) e.view("merchant_switch")).setChecked(true);
        e.settle();
        assertFalse(((Switch) e.view("merchant_switch")).isChecked());
        assertEquals("暂无指定的经销商列表", e.toast());
    }
}
