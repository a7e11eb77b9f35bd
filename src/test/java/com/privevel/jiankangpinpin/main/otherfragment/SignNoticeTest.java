/*
 * Exercises SignNoticeActivity for user "agent" (1003) against AppDriver's fake backend. Tab 0
 * lists applications and tab 1 signed contracts, each a fragment with a RecyclerView inside a
 * SmartRefreshLayout. Helpers open the screen on a chosen "jump" tab, find a tab's fragment by
 * position, scroll a row into view, and read contract status straight from the backend's
 * "contracts" table, so each test can compare what the screen shows with what was stored. Two
 * tests hold the backend's monitor to delay its answers, which lets them check page bookkeeping
 * and what happens after the screen is destroyed.
 */
package com.privevel.jiankangpinpin.main.otherfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** SignNoticeActivity of user "agent" (1003): applications (tab 0) and signed contracts (tab 1). */
@RunWith(RobolectricTestRunner.class)
public class SignNoticeTest {

    /**
     * The empty authorid is deliberate; jumpPicksTabAndEmptyAuthorIsTheUser expects the screen
     * then to list the logged-in user's own records.
     */
    private static AppDriver open(int jump) throws Exception {
        AppDriver d = new AppDriver().loggedInAs("agent");
        d.start(new Intent(d.app, SignNoticeActivity.class).putExtra("jump", jump).putExtra("authorid", ""));
        return d;
    }

    /**
     * Relies on the fragment manager listing the tab fragments in tab order, with index 0 for
     * applications and 1 for contracts.
     */
    private static Fragment tab(AppDriver d, int i) {
        return ((FragmentActivity) d.current()).getSupportFragmentManager().getFragments().get(i);
    }

    /** Row n of tab i's list, scrolled into view. */
    private static View row(AppDriver d, int i, int n) {
        // Waits until the adapter holds more than n items before scrolling, because RecyclerView
        // only binds holders near the visible range and findViewHolderForAdapterPosition returns
        // null for unbound positions.
        RecyclerView list = tab(d, i).getView().findViewById(R.id.recyclerview_focus);
        d.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > n);
        list.scrollToPosition(n);
        d.waitFor(() -> list.findViewHolderForAdapterPosition(n) != null);
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /**
     * d.settle() runs after the click so that the next assertion sees the dialog or request the
     * click started.
     */
    private static void click(AppDriver d, View row, int id) {
        row.findViewById(id).performClick();
        d.settle();
    }

    private static SmartRefreshLayout refresh(AppDriver d, int i) {
        return tab(d, i).getView().findViewById(R.id.refreshLayout_focus);
    }

    /**
     * Returns -1 when there is no adapter yet, which keeps conditions such as rows == 4 false
     * until the first answer arrives.
     */
    private static int rows(AppDriver d, int i) {
        RecyclerView list = tab(d, i).getView().findViewById(R.id.recyclerview_focus);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Reads the stored row rather than the screen, so a test can tell whether an action actually
     * reached the backend.
     */
    private static String status(AppDriver d, int id) {
        return d.backend.find("contracts", "id", "" + id).get("status").getAsString();
    }

    @Test
    public void jumpPicksTabAndEmptyAuthorIsTheUser() throws Exception {
        // jump 1 opens on the contracts tab; clicking focus_linear1 switches both the toolbar
        // title and the visible fragment to tab 0.
        AppDriver d = open(1);
        assertEquals("签约列表", d.text("toolbar_title"));
        assertTrue(tab(d, 1).isVisible());
        assertFalse(tab(d, 0).isVisible());
        // status-0 rows of 1003: 3, 4, 5, 13
        assertEquals("王商家直播间", ((TextView) row(d, 1, 0).findViewById(R.id.sign_list_title)).getText().toString());
        assertEquals(4, ((RecyclerView) tab(d, 1).getView().findViewById(R.id.recyclerview_focus)).getAdapter().getItemCount());
        d.click("focus_linear1");
        assertEquals("申请列表", d.text("toolbar_title"));
        assertTrue(tab(d, 0).isVisible());
    }

    @Test
    public void applicationsAreApprovedWithOrWithoutSplitAndRefused() throws Exception {
        AppDriver d = open(0);
        // rows: 3 (payer 2), 4 (payer 1), 6, 8, 11, 13 (payer 1)
        click(d, row(d, 0, 0), R.id.sign_apply_details);
        assertEquals("30天", d.text("tv_day"));
        d.click("bt_pwd_false");

        // Row 1 is contract 4, whose payer is 1, so approving it takes only a confirm dialog; row
        // 0 (payer 2) opens a split form instead.
        click(d, row(d, 0, 1), R.id.sign_apply_yes);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
        assertEquals("已同意签约", d.toast());
        // Status "1" in the backend matches the row now reading "已签约" with its action buttons
        // hidden.
        assertEquals("1", status(d, 4));
        assertEquals("已签约", ((TextView) row(d, 0, 1).findViewById(R.id.foucs_item_refuse_or_adopt)).getText().toString());
        assertEquals(View.INVISIBLE, row(d, 0, 1).findViewById(R.id.sign_apply_linearlayout).getVisibility());

        // The split form for contract 3 loads platform_score and tv_active_num from the server, so
        // waitFor polls until both values appear.
        click(d, row(d, 0, 0), R.id.sign_apply_yes);
        assertTrue(d.waitFor(() -> d.text("platform_score").equals("10") && d.text("tv_active_num").equals("25")));
        assertEquals("60", d.text("tv_cost"));
        // With all_shop_score 25 the form is refused with the must-total-100% toast and contract 3
        // stays at status 0. With 20 it is accepted, and the backend stores carriersdiscount 40
        // and amount 50.
        d.type("et_daynum", "30");
        d.type("shop_score", "30");
        d.type("all_shop_score", "25");
        d.click("bt_pwd_true");
        assertEquals("订单分成总和,必须为100%", d.toast());
        assertEquals("0", status(d, 3));
        d.type("all_shop_score", "20");
        d.click("bt_pwd_true");
        assertEquals("已同意签约", d.toast());
        assertEquals("1", status(d, 3));
        assertEquals("40", d.backend.find("contracts", "id", "3").get("carriersdiscount").getAsString());
        assertEquals("50", d.backend.find("contracts", "id", "3").get("amount").getAsString());

        // Row 5 is contract 13. Refusing it needs a reason typed into apply_no_reason, sets status
        // 3, and the row then reads "已失效".
        click(d, row(d, 0, 5), R.id.sign_apply_no);
        d.type("apply_no_reason", "名额已满");
        d.click("apply_yes");
        assertEquals("已拒绝申请", d.toast());
        assertEquals("3", status(d, 13));
        assertEquals("已失效", ((TextView) row(d, 0, 5).findViewById(R.id.foucs_item_refuse_or_adopt)).getText().toString());
    }

    @Test
    public void contractDetailsShowAndDialTheOtherSide() throws Exception {
        AppDriver d = open(1);
        // The contract details show the other party's phone number. Clicking it starts ACTION_DIAL
        // with a tel: URI, which opens the dialer without placing the call.
        click(d, row(d, 1, 0), R.id.sign_list_details);
        assertEquals("13800001004", d.text("tv_active_phone"));
        d.view("tv_active_phone").performClick();
        Intent dial = shadowOf(d.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001004", dial.getDataString());
    }

    @Test
    public void aPageAskedBeforeTheRefreshAnswersIsJudgedByItsOwnNumber() throws Exception {
        AppDriver d = open(1);
        assertTrue(d.waitFor(() -> rows(d, 1) == 4));
        SmartRefreshLayout refresh = refresh(d, 1);
        // Both the refresh of page 1 and the load-more of page 2 are in flight before either is
        // answered. Once released, the list must end at the four rows of one page, so a late
        // page-2 answer is matched to its own page number.
        synchronized (d.backend) {  // the backend answers once both pages are asked
            refresh.autoRefresh();
            assertTrue(d.waitFor(() -> refresh.getState() == RefreshState.None));
            refresh.autoLoadMore();
            assertTrue(d.waitFor(() -> refresh.getState() == RefreshState.None));
        }
        d.settle();
        assertEquals(4, rows(d, 1));
    }

    @Test
    public void aFailedPageIsAskedAgainByTheNextPull() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("agent");
        JsonArray contracts = d.backend.table("contracts");
        // Five copies of contract 3 raise the applications from 6 to 11. With ten rows per page,
        // the second page holds one row.
        for (int i = 0; i < 5; i++) {  // 11 applications: two pages
            JsonObject c = d.backend.find("contracts", "id", "3").deepCopy();
            c.addProperty("id", d.backend.nextId("contracts"));
            contracts.add(c);
        }
        d.start(new Intent(d.app, SignNoticeActivity.class).putExtra("jump", 0));
        assertTrue(d.waitFor(() -> rows(d, 0) == 10));
        // Without the table the page-2 request fails with the network toast. After the table is
        // restored, the next load-more must ask for page 2 again and reach 11 rows, so a failed
        // page must not advance the page counter.
        d.backend.data.remove("contracts");
        refresh(d, 0).autoLoadMore();
        assertTrue(d.waitFor(() -> "网络异常,请稍后再试".equals(d.toast())));
        assertTrue(d.waitFor(() -> refresh(d, 0).getState() == RefreshState.None));
        d.backend.data.add("contracts", contracts);
        refresh(d, 0).autoLoadMore();
        assertTrue(d.waitFor(() -> rows(d, 0) == 11));
    }

    @Test
    public void listsFailingAfterTheScreenIsGoneShowNothing() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("agent");
        // The screen's first list request will fail, and holding the monitor delays that answer
        // until after destroy. No network toast may appear for a screen that is already gone.
        d.backend.data.remove("contracts");
        synchronized (d.backend) {  // the backend answers once the screen is gone
            Robolectric.buildActivity(SignNoticeActivity.class, new Intent(d.app, SignNoticeActivity.class)).setup().pause().stop().destroy();
        }
        d.settle();
        assertNotEquals("网络异常,请稍后再试", d.toast());
    }
}
