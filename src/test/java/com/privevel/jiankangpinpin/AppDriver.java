package com.privevel.jiankangpinpin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privevel.jiankangpinpin.common.msg.TCChatEntity;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import com.blankj.utilcode.util.SPStaticUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.Backend;

/**
 * Drives the app as a user would, under Robolectric, against the backend stand-in: follows each
 * started activity, runs the main looper and its clock while the network answers, and reads,
 * types and clicks by view id name.
 */
public class AppDriver {
    public final Backend backend;
    public final Application app = RuntimeEnvironment.getApplication();
    public final Deque<Activity> stack = new ArrayDeque<>();
    /** Print each screen as it starts (the start command). */
    public boolean trace;
    /** Screens started for a result: the screen that asked, and the intent it asked with. */
    private final Map<Activity, Object[]> askedBy = new HashMap<>();

    public AppDriver() throws Exception {
        backend = Backend.start();
        backend.reset();
        // frames wait for the clock: an endless view animation would otherwise run the clock on by itself
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowProcess.setPid((int) ProcessHandle.current().pid());
        com.blankj.utilcode.util.Utils.init(app);
        SPStaticUtils.clear();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Logs the user in through the backend and stores the session as the login screen does. */
    public AppDriver loggedInAs(String username) throws Exception {
        launch();
        type("et_username", username);
        type("et_password", "123456");
        click("btn_login");
        waitFor(() -> !SPStaticUtils.getString("sp_token").isEmpty());
        return this;
    }

    /** Starts the manifest's launcher activity and follows the app until it stops moving. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity the intent names, then follows the app; returns the started one. */
    public Activity start(Intent intent) {
        Activity caller = stack.stream().filter(a -> !a.isFinishing()).findFirst().orElse(null);
        Activity activity;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.push(activity);
        if (caller != null) {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
                if (r.intent == intent) {
                    if (r.requestCode >= 0) {
                        askedBy.put(activity, new Object[]{caller, intent});
                    }
                    break;
                }
            }
        }
        if (trace) {
            System.out.println(screen());
        }
        settle();
        return activity;
    }

    /** The top activity; a finished one is taken off and its result handed to the one below. */
    public Activity current() {
        while (stack.size() > 1 && stack.peek().isFinishing()) {
            stack.pop();
        }
        return stack.peek();
    }

    /** Runs the looper (and its clock) until the condition holds; false after ten seconds. */
    public boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the looper for about a second of quiet. */
    public void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private void step() {
        run(Duration.ofMillis(50));
        // a screen started for a result hands its result back as it finishes
        for (Activity done : new ArrayList<>(askedBy.keySet())) {
            if (done.isFinishing()) {
                Object[] asked = askedBy.remove(done);
                shadowOf((Activity) asked[0]).receiveResult((Intent) asked[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The view with that id name in the showing dialog or popup, else in the pager page shown, else in the current activity. */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null) {
            return popup.getContentView().findViewById(id);
        }
        View page = shownPage();
        if (page != null && page.findViewById(id) != null) {
            return page.findViewById(id);
        }
        return current().findViewById(id);
    }

    /** The fragment of the current screen's pager (the innermost, in a tab) that the user sees, or null. */
    public Fragment shownFragment() {
        return current() instanceof FragmentActivity ? shown(((FragmentActivity) current()).getSupportFragmentManager()) : null;
    }

    private static Fragment shown(androidx.fragment.app.FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f.isResumed() && !f.isHidden() && f.getUserVisibleHint() && f.getView() != null) {
                Fragment inner = shown(f.getChildFragmentManager());
                if (inner != null) {
                    return inner;
                }
                if (f.getView().getParent() instanceof ViewPager) {
                    return f;
                }
            }
        }
        return null;
    }

    private View shownPage() {
        Fragment f = shownFragment();
        return f == null ? null : f.getView();
    }

    /** Runs the main looper's clock on by that many seconds. */
    public void idle(int seconds) {
        run(Duration.ofSeconds(seconds));
    }

    /** The clock on by that long a frame at a time: a pending frame holds the other messages back until its vsync. */
    private static void run(Duration time) {
        Duration frame = org.robolectric.shadows.ShadowChoreographer.getFrameDelay();
        for (long t = 0; t < time.toMillis(); t += frame.toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(frame);
        }
    }

    /** View idName in row position of the list with id name listId, laid out on a tall screen. */
    public View cell(String listId, int position, String idName) {
        return item(listId, position).findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
    }

    /** Row position of the list with id name listId, laid out on a tall screen. */
    public View item(String listId, int position) {
        RecyclerView list = (RecyclerView) view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the children of the view group with id name idName (danmaku and gift rows). */
    public List<String> texts(String idName) {
        List<String> out = new ArrayList<>();
        ViewGroup g = (ViewGroup) view(idName);
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((TextView) g.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** The live room's last chat line, "sender content" ("" before any). */
    public String lastChat() {
        ListView list = (ListView) view("im_msg_listview");
        if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            return "";
        }
        TCChatEntity e = (TCChatEntity) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        return e.getSenderName() + " " + e.getContent();
    }

    private static final V2TIMCallback NONE = new V2TIMCallback() {
        public void onSuccess() { }
        public void onError(int code, String desc) { }
    };
    /** Members' listeners of earlier tests, taken off the IM hub (one per process) by the next member. */
    private static final List<V2TIMSimpleMsgListener> MEMBER_LISTENERS = new ArrayList<>();
    private boolean membersCleared;

    /**
     * Another member of a live room, as the anchor is: the IM login "user"+userId in the group room
     * (made afresh). What it receives is in got ("text X", or "cmd msg" for a custom message).
     */
    public Member member(String userId, String nickname, String room) {
        return new Member("user" + userId, nickname, room);
    }

    public class Member {
        public final List<String> got = java.util.Collections.synchronizedList(new ArrayList<>());
        private final V2TIMManager im = V2TIMManager.getInstance();
        private final String login;
        private final String room;

        Member(String login, String nickname, String room) {
            this.login = login;
            this.room = room;
            MLVBLiveRoom.sharedInstance(app).setListener(null);
            if (!membersCleared) {
                MEMBER_LISTENERS.forEach(im::removeSimpleMsgListener);
                MEMBER_LISTENERS.clear();
                membersCleared = true;
            }
            String back = im.getLoginUser();
            im.login(login, "sig", NONE);
            V2TIMUserFullInfo self = new V2TIMUserFullInfo();
            self.setNickname(nickname);
            im.setSelfInfo(self, NONE);
            im.dismissGroup(room, NONE);
            V2TIMSimpleMsgListener listener = new V2TIMSimpleMsgListener() {
                @Override
                public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                    got.add("text " + text);
                }

                @Override
                public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
                    JsonObject o = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
                    got.add(o.get("cmd").getAsString() + " " + o.get("msg").getAsString());
                }
            };
            MEMBER_LISTENERS.add(listener);
            im.addSimpleMsgListener(listener);
            im.joinGroup(room, "", NONE);
            if (back != null) {
                im.login(back, "sig", NONE);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** Does send as this member, then gives the IM login back. */
        public void as(Runnable send) {
            String back = im.getLoginUser();
            im.login(login, "sig", NONE);
            send.run();
            im.login(back, "sig", NONE);
        }

        public void says(String text) {
            as(() -> im.sendGroupTextMessage(text, room, 0, SENT));
        }

        /** A room message of that cmd, as the live room sends it. */
        public void sends(String cmd, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("cmd", cmd);
            o.addProperty("msg", msg);
            as(() -> im.sendGroupCustomMessage(o.toString().getBytes(StandardCharsets.UTF_8), room, 0, SENT));
        }

        /** The anchor ends the room (its group is dismissed). */
        public void endsRoom() {
            as(() -> im.dismissGroup(room, NONE));
        }
    }

    private static final V2TIMValueCallback<V2TIMMessage> SENT = new V2TIMValueCallback<V2TIMMessage>() {
        public void onSuccess(V2TIMMessage m) { }
        public void onError(int code, String desc) { }
    };

    /** Room 4 without its red-packet activity, its 11th product (on the product list's second page) a flash sale ending in an hour. */
    public void flashSaleOnTheSecondPage() {
        backend.find("rooms", "id", "4").addProperty("activity_status", 0);
        JsonObject product = backend.table("live_products").get(10).getAsJsonObject();
        product.addProperty("product_hour", "1");
        product.addProperty("endtime_offset", 3600);
    }

    /** Opens the room's product list, loads its second page and gives the 11th row's time text; "" unless the list reaches 12 rows. */
    public String secondPageProductTime() {
        click("get_shop_goods");
        idle(2);
        ((SmartRefreshLayout) view("refreshLayout_shop")).autoLoadMore();
        if (!waitFor(() -> rows("recyclerview_shop") == 12)) return "";
        return ((TextView) cell("recyclerview_shop", 10, "tv_audience_shop_time")).getText().toString();
    }

    /** Rows of the list with id name listId; -1 before it has an adapter. */
    public int rows(String listId) {
        RecyclerView list = (RecyclerView) view(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Whether the backend has user following other. */
    public boolean follows(String user, String other) {
        for (JsonElement f : backend.table("follows")) {
            if (f.getAsJsonObject().get("user_id").getAsString().equals(user)
                    && f.getAsJsonObject().get("follow_id").getAsString().equals(other)) {
                return true;
            }
        }
        return false;
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    public void click(String idName) {
        view(idName).performClick();
        settle();
    }

    /** A back press: key down, then up (a screen without its own key handling goes back on the up). */
    public void back() {
        Activity top = current();
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest toast's text (blankj's ToastUtils puts it in a view of its own). */
    public String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the current screen shows: the activity (then a dialog or popup), each visible text, image and page. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
        dump(current().getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog\n");
            dump(dialog.getWindow().getDecorView(), out);
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.append("-- popup\n");
            dump(popup.getContentView(), out);
        }
        if (toast() != null) {
            out.append("-- toast: ").append(toast()).append('\n');
        }
        return out.toString();
    }

    private void dump(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 ? safeName(v.getId()) : "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence shown = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(id).append(": ").append(shown).append('\n');
            }
        } else if (v instanceof ImageView && !id.isEmpty()) {
            out.append("  [image ").append(id).append("]\n");
        } else if (v instanceof WebView) {
            out.append("  [page ").append(((WebView) v).getUrl()).append("]\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private String safeName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return "";
        }
    }
}
