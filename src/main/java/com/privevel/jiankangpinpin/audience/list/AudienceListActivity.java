/*
 * Hosts a vertical pager of live rooms taken from the datalist extra and opens it at pos. The
 * state pager adapter builds a TCAudienceFragment for each position on demand, handing it that
 * room and its index. Which page is playing follows BaseFragment's visibility hooks.
 */
package com.privevel.jiankangpinpin.audience.list;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.main.videolist.utils.TCVideoInfo;
import com.privevel.jiankangpinpin.tiktok.VerticalViewPager;

import java.util.ArrayList;

/**
 * 上下滑动切换直播间：extra datalist 里每个直播间一页 TCAudienceFragment，从第 pos 个开始；
 * 只有看得见的那一页在直播间里
 */
public class AudienceListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait before the base setup; the next step keeps the display on
        // while watching.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_audience_list);

        @SuppressWarnings("unchecked")
        ArrayList<TCVideoInfo> datalist = (ArrayList<TCVideoInfo>) getIntent().getSerializableExtra("datalist");
        VerticalViewPager pager = findViewById(R.id.audience_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return new TCAudienceFragment(datalist.get(position), position);
            }

            @Override
            public int getCount() {
                // A missing datalist gives an empty pager instead of failing.
                return datalist == null ? 0 : datalist.size();
            }
        });
        // Passing false jumps to the starting page without the scroll animation; pos defaults to
        // 0.
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0), false);
    }
}
