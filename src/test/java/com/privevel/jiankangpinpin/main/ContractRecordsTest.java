/*
 * Exercises the contract records list of user 1003 against the backend "contracts" table. open()
 * logs in and starts the screen. row() waits until the adapter holds enough items, scrolls to the
 * row and returns its item view. clickInRow, confirm and reason drive a row button, the positive
 * button of the latest AlertDialog, and the reason form. After each action the tests read the
 * contract back from the backend and wait for the list to reload with one row fewer. Row indexes
 * are counted afresh after each reload, so they shift as contracts leave a tab.
 */
package com.privevel.jiankangpinpin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The contract records (SignNoteListFragment in CoomperateNoteListActivity) of user "agent" (1003). */
@RunWith(RobolectricTestRunner.class)
public class ContractRecordsTest {

    private AppDriver open() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("agent");
        Intent intent = new Intent(d.app, CoomperateNoteListActivity.class);
        // The screen is opened for 1003 itself. eachTabListsItsStatus counts the contracts where
        // 1003 is either the active or the passive party.
        intent.putExtra("authorUserId", "1003");
        intent.putExtra("flagHistoryOrMsg", "1");
        d.start(intent);
        return d;
    }

    private static RecyclerView list(AppDriver d) {
        return d.current().findViewById(R.id.recyclerview_focus);
    }

    private static int rows(AppDriver d) {
        RecyclerView.Adapter<?> adapter = list(d).getAdapter();
        // Returns -1 while no adapter is set, so a wait such as rows(d) == 0 cannot pass before
        // the list exists.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** Row n (0-based) of the list, scrolled into view. */
    static View row(AppDriver d, int n) {
        // The result of waitFor is ignored here. If the row never comes,
        // findViewHolderForAdapterPosition returns null and the last line throws a
        // NullPointerException.
        d.waitFor(() -> rows(d) > n);
        list(d).scrollToPosition(n);
        // RecyclerView binds only the positions on screen, so the row is scrolled in and its view
        // holder awaited before use.
        d.waitFor(() -> list(d).findViewHolderForAdapterPosition(n) != null);
        return list(d).findViewHolderForAdapterPosition(n).itemView;
    }

    /** Clicks button `id` in row n of the list and lets the app run. */
    private static void clickInRow(AppDriver d, int n, int id) {
        row(d, n).findViewById(id).performClick();
        // Settling lets the dialog or request that the click started run before the next step.
        d.settle();
    }

    private static JsonObject contract(AppDriver d, int id) {
        // The id is turned into text for the backend lookup.
        return d.backend.find("contracts", "id", "" + id);
    }

    private static void confirm(AppDriver d) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
    }

    private static void reason(AppDriver d, String reason) {
        d.type("apply_no_reason", reason);
        d.click("apply_yes");
    }

    @Test
    public void eachTabListsItsStatus() throws Exception {
        AppDriver d = open();
        // labels and statuses pair up by index. Tab i (cooperate_do_button + i) lists the
        // contracts with statuses[i], and each of its rows shows labels[i] in this_states.
        String[] labels = {"邀请中", "申请中", "合作中", "已撤销", "已拒绝", "已终止"};
        String[] statuses = {"4", "0", "1", "2", "3", "5"};
        for (int i = 0; i < 6; i++) {
            d.click("cooperate_do_button" + i);
            int expected = 0;
            // The expected count comes straight from the backend: the contracts with this tab's
            // status in which 1003 is either party.
            for (JsonElement e : d.backend.table("contracts")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("status").getAsString().equals(statuses[i])
                        && (c.get("active_id").getAsString().equals("1003") || c.get("passive_id").getAsString().equals("1003"))) {
                    expected++;
                }
            }
            // The count is copied into an effectively final local so the lambda can use it.
            int want = expected;
            // The label serves as the assertion message, so a failure names the tab.
            assertTrue(labels[i], d.waitFor(() -> rows(d) == want));
            for (int n = 0; n < want; n++) {
                assertEquals(labels[i], ((TextView) row(d, n).findViewById(R.id.this_states)).getText().toString());
            }
        }
    }

    @Test
    public void invitationsAreAcceptedWithSplitRefusedAndRevoked() throws Exception {
        AppDriver d = open();
        // row 0: invitation 1 from 1004 (31), row 1: own invitation 2 (32), row 2: invitation 12 from 1004
        assertEquals(View.VISIBLE, row(d, 0).findViewById(R.id.invite_ok).getVisibility());
        clickInRow(d, 0, R.id.invite_ok);
        // The split form has loaded once the platform share reads 10 and the cost is no longer 0.
        assertTrue(d.waitFor(() -> d.text("platform_score").equals("10") && !d.text("tv_cost").equals("0")));
        assertEquals("20", d.text("all_shop_score"));
        d.type("et_daynum", "30");
        d.type("shop_score", "30");
        // With platform 10, all_shop 20 and shop 30, the operate share of 40 brings the total to
        // 10 + 20 + 30 + 40 = 100.
        assertEquals("40", d.text("operate_score"));
        d.type("all_shop_score", "25");
        // With all_shop at 25 the split no longer totals 100, so the accept is refused and
        // contract 1 keeps status 4.
        d.click("bt_pwd_true");
        assertEquals("订单分成总和,必须为100%", d.toast());
        assertEquals("4", contract(d, 1).get("status").getAsString());
        d.type("all_shop_score", "20");
        d.click("bt_pwd_true");
        assertEquals("已接受邀请", d.toast());
        assertEquals("1", contract(d, 1).get("status").getAsString());
        // carriersdiscount takes the operate share of 40. amount is 50, the same as all_shop 20
        // plus shop 30.
        assertEquals("40", contract(d, 1).get("carriersdiscount").getAsString());
        assertEquals("50", contract(d, 1).get("amount").getAsString());
        // Accepting sends the broadcast with the unread-count action.
        assertTrue(shadowOf(d.app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.jiankangpinpin.main.noReadNum_broadcast".equals(i.getAction())));
        // the list reloads: invitation 2 (own) then 12
        assertTrue(d.waitFor(() -> rows(d) == 2));
        // After the reload, row 1 is invitation 12. Refusing it with a reason sets status 3.
        clickInRow(d, 1, R.id.invite_refuse);
        reason(d, "分成太低");
        assertEquals("已拒绝邀请", d.toast());
        assertEquals("3", contract(d, 12).get("status").getAsString());
        assertTrue(d.waitFor(() -> rows(d) == 1));
        // Only own invitation 2 is left, at row 0. Revoking it sets status 2.
        clickInRow(d, 0, R.id.cancel_stop_invite);
        reason(d, "发错了");
        assertEquals("已撤销邀请", d.toast());
        assertEquals("2", contract(d, 2).get("status").getAsString());
    }

    @Test
    public void applicationsAreAdoptedRefusedAndRevoked() throws Exception {
        AppDriver d = open();
        d.click("cooperate_do_button1");
        // rows: 3 and 4 applied to 1003 (11), 5 applied by 1003 (12), 13 applied to 1003
        clickInRow(d, 0, R.id.start_ok);
        // Adopting an application goes through a confirmation dialog.
        confirm(d);
        assertEquals("已同意签约", d.toast());
        assertEquals("1", contract(d, 3).get("status").getAsString());
        assertTrue(d.waitFor(() -> rows(d) == 3));
        clickInRow(d, 0, R.id.start_refuse);
        // Submitting an empty reason is refused with a toast, and the form stays open for reason()
        // to fill.
        d.click("apply_yes");
        assertEquals("请输入不通过原因", d.toast());
        reason(d, "人数不够");
        assertEquals("已拒绝申请", d.toast());
        assertEquals("3", contract(d, 4).get("status").getAsString());
        // The refusal reason is stored in the contract's memo.
        assertEquals("人数不够", contract(d, 4).get("memo").getAsString());
        assertTrue(d.waitFor(() -> rows(d) == 2));
        // After two reloads, row 0 is contract 5, the application 1003 made, and cancel_apply
        // revokes it to status 2.
        clickInRow(d, 0, R.id.cancel_apply);
        reason(d, "不合作了");
        assertEquals("已撤销申请", d.toast());
        assertEquals("2", contract(d, 5).get("status").getAsString());
    }

    @Test
    public void stopIsAskedAndRevokedButNotAskedTwice() throws Exception {
        AppDriver d = open();
        d.click("cooperate_do_button2");
        // rows: 6 in force (20), 7 stop asked by 1003 (22), 8 stop asked by 1004 (21)
        clickInRow(d, 0, R.id.stop_do);
        confirm(d);
        assertEquals("已发起终止申请", d.toast());
        // Asking to stop records the asker, 1003, in stop_by.
        assertEquals("1003", contract(d, 6).get("stop_by").getAsString());
        // Contract 7 is still at row 1 here. Revoking its stop request clears stop_by to the empty
        // string.
        clickInRow(d, 1, R.id.cancel_stop_apply);
        reason(d, "再合作一段");
        assertEquals("已撤销终止申请", d.toast());
        assertEquals("", contract(d, 7).get("stop_by").getAsString());
        // row 8 already has the other side's stop request: asking again is refused
        assertEquals(View.GONE, row(d, 2).findViewById(R.id.stop_do).getVisibility());
        // performClick fires the listener even on a GONE view. The backend's refusal is reached
        // and shown as a toast, and stop_by keeps 1004.
        clickInRow(d, 2, R.id.stop_do);
        confirm(d);
        assertEquals("当前状态不能进行此操作", d.toast());
        assertEquals("1004", contract(d, 8).get("stop_by").getAsString());
    }
}
