/*
 * Opens SignNoteListActivity under Robolectric for the logged-in "agent" user with checkId "1003".
 * It waits until the list adapter holds the four expected rows, checks the first row's status
 * label, and checks that tapping that row's cover starts UserMainActivity.
 */
package com.privevel.jiankangpinpin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignNoteListActivityTest {

    @Test
    public void listsStatusZeroRecordsOfCheckIdUserAndCoverOpensProfile() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("agent");
        SignNoteListActivity screen = (SignNoteListActivity) d.start(new Intent(d.app, SignNoteListActivity.class).putExtra("checkId", "1003"));
        RecyclerView list = screen.findViewById(R.id.recyclerview_focus);
        // status-0 rows of 1003: 3, 4, 5, 13
        assertTrue(d.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        assertEquals("申请中", ((TextView) list.getChildAt(0).findViewById(R.id.this_states)).getText().toString());
        // Tapping the cover of row 0 is expected to open the profile screen with authorId "1004",
        // the other party of that record.
        list.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        assertTrue(d.waitFor(() -> d.current() instanceof UserMainActivity));
        assertEquals("1004", d.current().getIntent().getStringExtra("authorId"));
    }
}
