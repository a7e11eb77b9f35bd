/*
 * Two-tab screen. Both fragments are added to one container up front and committed synchronously.
 * select then toggles which one is visible and recolours the tab labels. Tapping a tab also starts
 * that fragment's pull-to-refresh by reaching into its public refreshLayout field.
 */
package com.privevel.jiankangpinpin.main.videolist;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.privevel.jiankangpinpin.R;

/**
 * 录播管理：自己直播间的已保存回放（SavePlaybackFragment）和未保存录播（UnsavePlaybackFragment）两页，
 * 放在 flContainer 里；切换到一页时刷新它
 */
public class AuthorPlaybackListActivity extends AppCompatActivity {
    private SavePlaybackFragment saveFragment;
    private UnsavePlaybackFragment unsaveFragment;
    private TextView tvSaved;
    private TextView tvUnsaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_playback_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvSaved = findViewById(R.id.tv_saved);
        tvUnsaved = findViewById(R.id.tv_unsaved);
        saveFragment = SavePlaybackFragment.newInstance("", "");
        unsaveFragment = UnsavePlaybackFragment.newInstance("");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flContainer, saveFragment)
                .add(R.id.flContainer, unsaveFragment)
                .hide(unsaveFragment)
                .commitNow();
        select(true);
        tvSaved.setOnClickListener(v -> {
            select(true);
            // The saved page is shown first and then refreshed, so its list reloads on each tap,
            // including a tap on the tab already showing.
            saveFragment.refreshLayout.autoRefresh();
        });
        tvUnsaved.setOnClickListener(v -> {
            select(false);
            unsaveFragment.refreshLayout.autoRefresh();
        });
    }

    private void select(boolean saved) {
        Fragment show = saved ? saveFragment : unsaveFragment;
        Fragment hide = saved ? unsaveFragment : saveFragment;
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commitNow();
        // #E53935 marks the active tab and #222222 the other one.
        tvSaved.setTextColor(saved ? Color.parseColor("#E53935") : Color.parseColor("#222222"));
        tvUnsaved.setTextColor(saved ? Color.parseColor("#222222") : Color.parseColor("#E53935"));
    }
}
