/*
 * Hosts one SignNoteListFragment in a frame for a user id taken from the launching intent or, when
 * that extra is null or empty, from the stored sp_userId. The activity only wires the back button
 * and runs the fragment transaction; the listing itself is in the fragment.
 */
package com.privevel.jiankangpinpin.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.main.fragment.SignNoteListFragment;

/**
 * 合作/签约记录：某用户（authorUserId，空时为当前登录用户）的记录，带状态标签与操作
 */
public class CoomperateNoteListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coomperate_note_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String authorUserId = getIntent().getStringExtra("authorUserId");
        // StringUtils.isEmpty treats null and "" alike, so a missing extra falls back to the
        // stored id.
        if (StringUtils.isEmpty(authorUserId)) {
            authorUserId = SPStaticUtils.getString("sp_userId");
        }
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // it already has, and adding another would stack a second copy in the frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.coomperate_frame_layout, SignNoteListFragment.newInstance(authorUserId))
                    .commit();
        }
    }
}
