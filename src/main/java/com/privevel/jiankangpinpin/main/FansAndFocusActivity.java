/*
 * Shows two fragments for one user in a shared frame, with tab headers that switch between them.
 * onCreate resolves the user id (extra authorID, else stored sp_userId), builds the focus fragment
 * at index 0 and the fans fragment at index 1, adds both, then calls showTab for the starting tab.
 * showTab is the single place that keeps the title, header colors, underlines and visible fragment
 * in step, and it relies on mFragments being filled first.
 */
package com.privevel.jiankangpinpin.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.main.otherfragment.WoDeFansFragment;
import com.privevel.jiankangpinpin.main.otherfragment.WoDeFocusFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注 / 粉丝 两个列表（0 关注，1 粉丝）。extra authorID 为空时是当前用户自己的
 */
public class FansAndFocusActivity extends AppCompatActivity {
    private TextView tv, focusText1, focusText2;
    private View fansFocusLine1, fansFocusLine2;
    /**
     * Order matters: index 0 is the focus fragment and 1 the fans fragment, matching the indices
     * that showTab and FragmentUtils use.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_and_focus);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tv = toolbar.findViewById(R.id.toolbar_title);
        focusText1 = findViewById(R.id.focus_text1);
        focusText2 = findViewById(R.id.focus_text2);
        fansFocusLine1 = findViewById(R.id.fans_focus_line1);
        fansFocusLine2 = findViewById(R.id.fans_focus_line2);
        // Debounced, so quick repeated taps do not fire repeated show/hide switches.
        findViewById(R.id.focus_linear1).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                showTab(0);
            }
        });
        findViewById(R.id.focus_linear2).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                showTab(1);
            }
        });

        Intent mIntent = getIntent();
        // Any value other than 1, including the default 0, opens tab 0; e.g. jump 2 still shows
        // the focus list, while the raw value is still passed to both fragments.
        int jump = mIntent.getIntExtra("jump", 0);
        String authorId = mIntent.getStringExtra("authorID");
        if (StringUtils.isEmpty(authorId)) authorId = SPStaticUtils.getString("sp_userId");
        mFragments.add(WoDeFocusFragment.newInstance(authorId, jump));
        mFragments.add(WoDeFansFragment.newInstance(authorId, jump));
        // Both fragments are added at once with the chosen index shown, so later switches only
        // toggle visibility instead of recreating fragments.
        FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.fans_focus_frame_layout, jump == 1 ? 1 : 0);
        showTab(jump == 1 ? 1 : 0);
    }

    /**
     * index must be 0 or 1; any other value turns both headers black, hides both underlines and
     * goes to FragmentUtils.showHide unchanged.
     */
    private void showTab(int index) {
        tv.setText(index == 1 ? "粉丝" : "关注");
        focusText1.setTextColor(index == 0 ? Color.RED : Color.BLACK);
        focusText2.setTextColor(index == 1 ? Color.RED : Color.BLACK);
        fansFocusLine1.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        fansFocusLine2.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        FragmentUtils.showHide(index, mFragments);
    }
}
