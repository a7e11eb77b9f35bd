/*
 * Tests HomeFragment as the first tab of TabMainActivity. They cover which list pages it builds
 * for each user group, how the top tabs switch pages and move the underline, and the rows, paging,
 * searches, invitations, password prompt and receivers of those pages against the backend. home()
 * sets each room's live flag and room 5's password before logging in, then keeps the fragment in
 * the home field that the view helpers search. Tests that change "sp_groupId" restart
 * TabMainActivity and reassign home. A refresh or load-more is started only after ready() sees the
 * list idle.
 */
package com.privevel.jiankangpinpin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.anchor.OpenRoomActivity;
import com.privevel.jiankangpinpin.audience.TCAudienceActivity;
import com.privevel.jiankangpinpin.audience.list.AudienceListActivity;
import com.privevel.jiankangpinpin.main.videolist.PlaybackListActivity;
import com.privevel.jiankangpinpin.main.videolist.utils.TCVideoInfo;
import com.privevel.jiankangpinpin.main.videolist.ui.TCVideoListFragmentAgent;
import com.privevel.jiankangpinpin.main.videolist.ui.TCVideoListFragmentDefult;
import com.privevel.jiankangpinpin.main.videolist.ui.TCVideoListFragmentMerchant;
import com.privevel.jiankangpinpin.main.videolist.ui.TCVideoListFragmentTeacherForAgent;
import com.privevel.jiankangpinpin.main.videolist.ui.TCVideoListFragmentTeacherForShop;
import com.privevel.jiankangpinpin.main.videolist.ui.TeacherCooperateWithAgentActivity;
import com.privevel.jiankangpinpin.main.videolist.ui.TeacherCooperateWithShopActivity;
import com.privevel.jiankangpinpin.search.AddSearchMainActivity;
import com.privevel.jiankangpinpin.search.SearchMainActivity;
import com.privevel.jiankangpinpin.tiktok.MarketActivity;
import com.privevel.jiankangpinpin.tiktok.TikTok2Fragment;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home tab: HomeFragment as the main screen's first tab, its role pages and the real lists against the backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The driver of the current test, replaced by each call to home().
     */
    private AppDriver d;
    /** Room 5's password at login. */
    private String password = "";
    /**
     * The fragment the view helpers search. It must be reassigned after each restart of the main
     * screen, or the helpers read the old view.
     */
    private HomeFragment home;

    /** Logs in with no room live (the home indicator then stays still) unless rooms are named live. */
    private HomeFragment home(String user, String... liveRooms) throws Exception {
        d = new AppDriver();
        // Each room gets type "1" if its id is among liveRooms and "0" otherwise, so with none
        // named no room is live.
        for (JsonElement r : d.backend.table("rooms")) {
            r.getAsJsonObject().addProperty("type", List.of(liveRooms).contains(r.getAsJsonObject().get("id").getAsString()) ? "1" : "0");
        }
        // The password is written before login so the lists load it. A test that needs another
        // password sets the field before calling home().
        d.backend.find("rooms", "id", "5").addProperty("password", password);
        d.loggedInAs(user);
        // The fragment is found by the tag made from its class name.
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity && homeOf(d.current()) != null));
        home = homeOf(d.current());
        return home;
    }

    private static HomeFragment homeOf(android.app.Activity main) {
        return (HomeFragment) ((TabMainActivity) main).getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
    }

    private List<Class<?>> pageClasses() {
        List<Class<?>> out = new ArrayList<>();
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            out.add(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        return out;
    }

    private Fragment page(int i) {
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private int current() {
        return ((ViewPager) home.getView().findViewById(R.id.viewPager)).getCurrentItem();
    }

    private View homeView(String id) {
        // Resolves a view id from its name in the app package, so tests can name home views as
        // strings.
        return home.getView().findViewById(d.app.getResources().getIdentifier(id, "id", d.app.getPackageName()));
    }

    private void tab(String id) {
        homeView(id).performClick();
        d.settle();
    }

    private boolean underlined(String viewId) {
        // A tab counts as selected when its underline view is visible.
        return homeView(viewId).getVisibility() == View.VISIBLE;
    }

    /** Clicks view id in that row of the shown page's list. */
    private void clickCell(String listId, int position, String id) {
        d.cell(listId, position, id).performClick();
        d.settle();
    }

    /** Back to the main screen from whatever the last click opened. */
    private void backHome() {
        d.current().finish();
        // Finishing the current activity must bring the main screen back to the top.
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity));
    }

    private JsonObject room(String id) {
        return d.backend.find("rooms", "id", id);
    }

    /** Row index of the room with that id in a default-style list. */
    private int rowOf(String listId, String roomId) {
        for (int i = 0; i < d.rows(listId); i++) {
            String title = ((TextView) d.cell(listId, i, "anchor_tv_title")).getText().toString();
            // A row matches when the room's title starts with the row text, so a shortened title
            // still matches; the first match is taken.
            if (room(roomId).get("title").getAsString().startsWith(title)) {
                return i;
            }
        }
        // Fails the test outright instead of returning an index that belongs to no row.
        throw new AssertionError("no row for room " + roomId);
    }

    /** Waits out the list's running refresh or load (a new one is refused until then). */
    private void ready(SmartRefreshLayout refresh) {
        // RefreshState.None means no refresh or load is running, so a new one will be accepted.
        assertTrue(d.waitFor(() -> refresh.getState() == RefreshState.None));
    }

    private boolean refreshed(String listId, int rows) {
        // Waits until the list holds exactly that many rows.
        return d.waitFor(() -> d.rows(listId) == rows);
    }

    @Test
    public void eachRoleGetsItsPagesAndTheTopTabsSwitchAndHighlightThem() throws Exception {
        home("merchant");
        // A merchant gets three pages, and the live tab starts underlined.
        assertEquals(List.of(TCVideoListFragmentMerchant.class, TCVideoListFragmentDefult.class, TikTok2Fragment.class), pageClasses());
        assertTrue(underlined("live_view"));
        tab("ll_work_platform");
        assertEquals(1, current());
        assertTrue(underlined("platform_view") && !underlined("live_view"));
        tab("ll_zuopin");
        assertEquals(2, current());
        assertTrue(underlined("zuopin_view") && !underlined("platform_view"));
        tab("ll_zhibo");
        assertEquals(0, current());

        // group 3: the two halls
        SPStaticUtils.put("sp_groupId", "3");
        d.start(new Intent(d.app, TabMainActivity.class));
        home = homeOf(d.current());
        assertEquals(List.of(TCVideoListFragmentTeacherForAgent.class, TCVideoListFragmentTeacherForShop.class, TikTok2Fragment.class), pageClasses());
        assertTrue(underlined("hall_agent_view"));
        tab("ll_hall_shop");
        assertEquals(1, current());
        assertTrue(underlined("hall_shop_view") && !underlined("hall_agent_view"));
        tab("ll_zuopin");
        assertEquals(2, current());
        assertTrue(underlined("zuopin_view") && !underlined("hall_shop_view"));
        SPStaticUtils.put("sp_groupId", "4");
        d.start(new Intent(d.app, TabMainActivity.class));
        home = homeOf(d.current());
        // Group 4 has two pages, so the works tab moves to index 1.
        assertEquals(List.of(TCVideoListFragmentAgent.class, TikTok2Fragment.class), pageClasses());
        tab("ll_zuopin");
        assertEquals(1, current());
        SPStaticUtils.put("sp_groupId", "2");
        d.start(new Intent(d.app, TabMainActivity.class));
        home = homeOf(d.current());
        assertEquals(List.of(TCVideoListFragmentDefult.class, TikTok2Fragment.class), pageClasses());
        tab("ll_zuopin");
        assertEquals(1, current());
        SPStaticUtils.put("sp_groupId", "");
        d.start(new Intent(d.app, TabMainActivity.class));
        home = homeOf(d.current());
        assertEquals(List.of(TCVideoListFragmentDefult.class, TikTok2Fragment.class), pageClasses());
        tab("ll_zuopin");
        assertEquals("other groups stay on the list", 0, current());
    }

    @Test
    public void defaultListRowsOpenPlaybackAuthorShopAndChat() throws Exception {
        home("shop");
        // A shop user sees all six rooms in the default list.
        assertTrue(refreshed("defult_live_list", 6));
        int anchor = rowOf("defult_live_list", "4");
        // No room is live here, so tapping room 1 shows the not-yet-live toast instead of opening
        // the room.
        clickCell("defult_live_list", rowOf("defult_live_list", "1"), "videolist_sq");
        assertEquals("该栏目还未开启直播，敬请期待", d.toast());
        clickCell("defult_live_list", anchor, "tv_play_vod");
        assertTrue(d.current() instanceof PlaybackListActivity);
        // Room 4's playback list opens for its author, 1004.
        assertEquals("1004", d.current().getIntent().getStringExtra("authorId"));
        backHome();
        clickCell("defult_live_list", anchor, "llVideo");
        assertTrue(d.current() instanceof UserMainActivity);
        backHome();
        clickCell("defult_live_list", anchor, "llShop");
        assertTrue(d.current() instanceof MarketActivity);
        backHome();
        clickCell("defult_live_list", rowOf("defult_live_list", "2"), "llShop");
        // Room 2's author has no shop, so a toast is shown and the screen stays.
        assertEquals("该作者还有没有店铺", d.toast());
        clickCell("defult_live_list", anchor, "linear_chat");
        assertTrue(d.current() instanceof ChatActivity);
    }

    @Test
    public void defaultListPagesAndAnEmptyRefreshClearsItsRows() throws Exception {
        home("shop");
        // Six copies of room 1 with ids 100 to 105 bring the table to 12 rooms.
        for (int i = 0; i < 6; i++) {
            JsonObject copy = room("1").deepCopy();
            copy.addProperty("id", 100 + i);
            d.backend.table("rooms").add(copy);
        }
        Fragment list = page(0);
        SmartRefreshLayout refresh = list.getView().findViewById(R.id.defult_refreshLayout);
        ready(refresh);
        refresh.autoRefresh();
        // A refresh shows the first 10 rooms. A load-more adds the other 2, for 12, and another
        // load-more finds none, shows the no-more-data toast and keeps all 12 rows.
        assertTrue(refreshed("defult_live_list", 10));
        ready(refresh);
        refresh.autoLoadMore();
        assertTrue(refreshed("defult_live_list", 12));
        ready(refresh);
        refresh.autoLoadMore();
        assertTrue(d.waitFor(() -> "没有更多数据了".equals(d.toast())));
        assertEquals(12, d.rows("defult_live_list"));
        // The rooms table is emptied one entry at a time. The refresh that follows must clear the
        // old 12 rows, show the empty view and toast.
        while (d.backend.table("rooms").size() > 0) {
            d.backend.table("rooms").remove(0);
        }
        ready(refresh);
        refresh.autoRefresh();
        assertTrue(refreshed("defult_live_list", 0));
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.tv_listview_empty).getVisibility());
        assertEquals("暂无直播间", d.toast());
    }

    @Test
    public void merchantInvitesAnAnchorToSign() throws Exception {
        home("merchant");
        assertTrue(refreshed("defult_live_list", 6));
        // Tapping room 5's type badge asks for confirmation. The positive button sends the
        // invitation.
        clickCell("defult_live_list", rowOf("defult_live_list", "5"), "ll_live_type_top");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(d.waitFor(() -> "邀请已发送".equals(d.toast())));
        // The new contract is appended last: merchant 1001 invites 1005 with status 4, the status
        // of the invitation tab in the contract records list.
        JsonObject c = (JsonObject) d.backend.table("contracts").get(d.backend.table("contracts").size() - 1);
        assertEquals("1001", c.get("active_id").getAsString());
        assertEquals("1005", c.get("passive_id").getAsString());
        assertEquals("4", c.get("status").getAsString());
    }

    @Test
    public void agentInvitesACompanyToCooperate() throws Exception {
        home("anchor");
        assertTrue(refreshed("defult_live_list", 6));
        while (d.backend.table("contracts").size() > 0) {  // no invitation pending between them yet
            d.backend.table("contracts").remove(0);
        }
        clickCell("defult_live_list", 0, "ll_live_type_top");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(d.waitFor(() -> "邀请已发送".equals(d.toast())));
        // With the table emptied beforehand, the new contract sits at index 0: anchor 1004 invites
        // 1003.
        JsonObject c = (JsonObject) d.backend.table("contracts").get(0);
        assertEquals("1004", c.get("active_id").getAsString());
        assertEquals("1003", c.get("passive_id").getAsString());
    }

    @Test
    public void agentHallPagesSearchesAndOpensAnAgent() throws Exception {
        home("agent");
        assertTrue(refreshed("live_list", 2));
        EditText search = (EditText) homeView("et_search");
        search.setText("钱");
        // The search action on the keyboard filters the hall from two agents to one.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(refreshed("live_list", 1));
        assertEquals("钱代理", ((TextView) d.cell("live_list", 0, "author_head_name")).getText().toString());
        clickCell("live_list", 0, "videolist_sq");
        assertTrue(d.current() instanceof TeacherCooperateWithAgentActivity);
        // The cooperation screen opens for agent 1005.
        assertEquals("1005", d.current().getIntent().getStringExtra("authorUserId"));
    }

    @Test
    public void shopHallSearchesByTheSearchScreenAndAppliesToSign() throws Exception {
        home("agent");
        tab("ll_hall_shop");
        Fragment hall = page(1);
        assertTrue(refreshed("live_list", 1));
        tab("img_addlive");
        assertTrue(d.current() instanceof AddSearchMainActivity);
        // The search screen is opened with pos 1, the index of the shop hall page.
        assertEquals(1, d.current().getIntent().getIntExtra("pos", -1));
        d.type("et_search", "没有这家");
        d.click("tv_search");
        // A search that matches nothing returns to the main screen with the hall emptied.
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity && d.rows("live_list") == 0));
        ((SmartRefreshLayout) hall.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        ((EditText) hall.getView().findViewById(R.id.et_search)).setText("");
        // With the search text cleared, cancel reloads the unfiltered hall, which is back to one
        // row.
        hall.getView().findViewById(R.id.tv_cancel).performClick();
        assertTrue(refreshed("live_list", 1));
        while (d.backend.table("contracts").size() > 0) {  // nothing pending with the shop yet
            d.backend.table("contracts").remove(0);
        }
        clickCell("live_list", 0, "videolist_sq");
        assertTrue(d.current() instanceof TeacherCooperateWithShopActivity);
        d.click("from_teacher_sign");
        assertTrue(d.waitFor(() -> "签约申请已提交".equals(d.toast())));
        // After the application is submitted, the sign button's text changes to the applied state.
        assertEquals("已申请签约", d.text("from_teacher_sign_text"));
    }

    @Test
    public void goLiveOpensTheRoomFormOnceAndSearchOpensTheSearchScreen() throws Exception {
        home("merchant");
        homeView("rb_upload").performClick();
        homeView("rb_upload").performClick();  // within a second: ignored
        d.settle();
        assertTrue(d.current() instanceof OpenRoomActivity);
        // Only one room form was opened, despite the two clicks.
        assertEquals(1, d.stack.stream().filter(a -> a instanceof OpenRoomActivity).count());
        backHome();
        tab("img_add");
        // The search screen opens from img_add, and a search there returns to the main screen.
        assertTrue(d.current() instanceof SearchMainActivity);
        d.type("et_search", "直播");
        d.click("tv_search");
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity));
    }

    @Test
    public void liveRoomsOpenTheSwipeListOrAskForTheirPassword() throws Exception {
        password = "8888";
        // Rooms 4 and 5 are live, and room 5 has the password 8888.
        home("shop", "4", "5");
        assertTrue(refreshed("defult_live_list", 6));
        clickCell("defult_live_list", rowOf("defult_live_list", "4"), "videolist_sq");
        assertTrue(d.current() instanceof AudienceListActivity);
        @SuppressWarnings("unchecked")
        List<TCVideoInfo> rooms = (List<TCVideoInfo>) d.current().getIntent().getSerializableExtra("datalist");
        // The swipe list gets only the live rooms without a password. Room 5 has one, so the list
        // holds room 4 alone, and pos points at it.
        assertEquals("only the live rooms without a password", 1, rooms.size());
        assertEquals("4", rooms.get(d.current().getIntent().getIntExtra("pos", -1)).liveId);
        backHome();

        clickCell("defult_live_list", rowOf("defult_live_list", "5"), "videolist_sq");
        d.click("bt_pwd_true");
        // An empty password is refused with a toast. A wrong one is refused too, and the main
        // screen stays.
        assertEquals("请输入密码", d.toast());
        d.type("et_pwd", "1234");
        d.click("bt_pwd_true");
        assertTrue(d.waitFor(() -> "密码错误".equals(d.toast())));
        assertTrue(d.current() instanceof TabMainActivity);
        d.type("et_pwd", "8888");
        d.click("bt_pwd_true");
        assertTrue(d.waitFor(() -> d.current() instanceof TCAudienceActivity));
        // The right password opens the audience screen for room 5.
        assertEquals("5", d.current().getIntent().getStringExtra("liveID"));
    }

    @Test
    public void theLiveIndicatorPulsesWhileARoomIsLive() throws Exception {
        home("shop", "4");
        View live = homeView("tv_live");
        // The home live indicator animates while a row is live.
        assertTrue(d.waitFor(() -> live.getAnimation() != null));
        d.settle();
        // After settling, none of the broadcasts carries type "nolive".
        assertTrue("a live row sends no no-live", shadowOf(d.app).getBroadcastIntents().stream()
                .noneMatch(i -> "nolive".equals(i.getStringExtra("type"))));
        room("4").addProperty("type", "0");
        ((SmartRefreshLayout) page(0).getView().findViewById(R.id.defult_refreshLayout)).autoRefresh();
        // Room 4 is made not live and the list refreshed; the animation must then be cleared.
        assertTrue(d.waitFor(() -> live.getAnimation() == null));
    }

    @Test
    public void aSearchFromTheSearchScreenShowsItsFirstPageAfterPaging() throws Exception {
        home("agent");
        assertTrue(refreshed("live_list", 2));
        SmartRefreshLayout refresh = page(0).getView().findViewById(R.id.refreshLayout);
        ready(refresh);
        refresh.autoLoadMore();  // page 2: nothing more
        d.settle();
        tab("img_addlive");
        d.type("et_search", "钱");
        d.click("tv_search");
        // Even though the list had paged to page 2, the search result has to show its first page,
        // here one row.
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity && d.rows("live_list") == 1));
        assertEquals("钱代理", ((TextView) d.cell("live_list", 0, "author_head_name")).getText().toString());
    }

    private long receivers(Class<?> page) {
        // Counts the registered receivers whose class is declared inside the given page class.
        return shadowOf(d.app).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver().getClass().getEnclosingClass() == page).count();
    }

    private static void destroy(android.app.Activity a) {
        // onDestroy is run on the main thread through Instrumentation, without going through the
        // driver.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a));
    }

    @Test
    public void listPagesLetGoOfTheirReceiversWithTheirViews() throws Exception {
        home("agent");
        tab("ll_zuopin");  // the agent hall page's view goes, then comes back
        tab("ll_hall_agent");
        // Exactly one receiver is registered after the view returns. If the old one had not been
        // unregistered with its view, there would be two.
        assertEquals(1, receivers(TCVideoListFragmentTeacherForAgent.class));
        destroy(d.current());
        // Destroying the main screen must unregister the hall page's receiver.
        assertEquals(0, receivers(TCVideoListFragmentTeacherForAgent.class));

        SPStaticUtils.put("sp_groupId", "2");
        d.start(new Intent(d.app, TabMainActivity.class));
        // In group 2 the default page registers one receiver, and destroying the screen removes
        // it.
        assertEquals(1, receivers(TCVideoListFragmentDefult.class));
        destroy(d.current());
        assertEquals(0, receivers(TCVideoListFragmentDefult.class));
    }

    @Test
    public void playVideoPlayPlaysOnlyOnTheWorksPageOfEachGroup() throws Exception {
        home("agent");  // the halls, then the works page at index 2
        home.playVideoPlay();
        // indexCheck reads 0 while the hall page is shown and 1 once the works page is selected.
        assertEquals(0, HomeFragment.indexCheck);
        tab("ll_zuopin");
        home.playVideoPlay();
        assertEquals(1, HomeFragment.indexCheck);
    }

    @Test
    public void theRoomReceiverGoesWithTheHomeView() throws Exception {
        home("shop");
        // HomeFragment holds one receiver. Removing the fragment with commitNow destroys its view
        // at once, and the receiver is unregistered with it.
        assertEquals(1, receivers(HomeFragment.class));
        home.getParentFragmentManager().beginTransaction().remove(home).commitNow();
        assertEquals(0, receivers(HomeFragment.class));
    }
}
