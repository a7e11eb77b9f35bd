/*
 * Supplies a fixed list of fragments and titles to a ViewPager and returns the same fragment
 * instances on each request.
 */
package com.privevel.jiankangpinpin.tiktok;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页翻页器的页：每页一个 fragment，翻到时仍调用 setUserVisibleHint（作品页靠它开始、停止播放）
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the setUserVisibleHint calls on page changes
        // instead of limiting the lifecycle to the current page.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles yield null, so with three fragments and two titles, position 2 has no
        // title.
        return position < mTitles.length ? mTitles[position] : null;
    }
}
