package com.privevel.jiankangpinpin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FansAndFocusActivityTest {

    private View cell(AppDriver d, String list, int position, String idName) {
        RecyclerView rv = (RecyclerView) d.view(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(d.app.getResources().getIdentifier(idName, "id", d.app.getPackageName()));
    }

    private boolean follows(AppDriver d, String user, String other) {
        for (JsonElement f : d.backend.table("follows")) {
            if (f.getAsJsonObject().get("user_id").getAsString().equals(user)
                    && f.getAsJsonObject().get("follow_id").getAsString().equals(other)) {
                return true;
            }
        }
        return false;
    }

    private int rows(AppDriver d, String list) {
        RecyclerView rv = (RecyclerView) d.view(list);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void fansFromTheProfileFollowBackAndOpenAFan() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("agent");
        d.start(new Intent(d.app, UserMainActivity.class).putExtra("authorId", "1004"));
        d.waitFor(() -> !d.text("tv_fans_num").isEmpty());
        d.click("tv_fans_num");
        assertTrue(d.current() instanceof FansAndFocusActivity);
        assertEquals("粉丝", d.text("toolbar_title"));
        assertTrue(d.waitFor(() -> rows(d, "recyclerview_fans") == 2));
        // rows: 张代理 (the viewer) then 王商家; follow 王商家 from the row
        assertEquals("王商家", ((TextView) cell(d, "recyclerview_fans", 1, "nick_name")).getText().toString());
        cell(d, "recyclerview_fans", 1, "foucs_item").performClick();
        assertTrue(d.waitFor(() -> follows(d, "1003", "1001")));
        assertEquals("取消关注", ((TextView) cell(d, "recyclerview_fans", 1, "foucs_item")).getText().toString());
        List<Intent> sent = shadowOf(d.app).getBroadcastIntents();
        assertEquals("1", sent.get(sent.size() - 1).getStringExtra("change_focus"));
        assertEquals("1001", sent.get(sent.size() - 1).getStringExtra("authorId"));

        cell(d, "recyclerview_fans", 1, "iv_cover").performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof UserMainActivity
                && "1001".equals(d.current().getIntent().getStringExtra("authorId"))));
    }

    @Test
    public void ownFollowsListUnfollowsARow() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("anchor");
        d.start(new Intent(d.app, FansAndFocusActivity.class).putExtra("jump", 0));
        assertEquals("关注", d.text("toolbar_title"));
        assertTrue(d.waitFor(() -> rows(d, "recyclerview_focus") == 1));
        assertEquals("取消关注", ((TextView) cell(d, "recyclerview_focus", 0, "foucs_item")).getText().toString());
        cell(d, "recyclerview_focus", 0, "foucs_item").performClick();
        assertTrue(d.waitFor(() -> "已取消关注".equals(d.toast())));
        assertEquals(0, rows(d, "recyclerview_focus"));
        assertTrue(!follows(d, "1004", "1001"));
        // the fans tab of the same screen lists the anchor's two fans
        d.click("focus_linear2");
        assertEquals("粉丝", d.text("toolbar_title"));
        assertEquals(2, rows(d, "recyclerview_fans"));
    }
}
