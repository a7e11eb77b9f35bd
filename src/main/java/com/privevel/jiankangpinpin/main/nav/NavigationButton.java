/*
 * A FrameLayout that carries two things: a fragment class set by init, and the fragment instance
 * created for it. NavFragment stores that instance when it first adds the fragment; getFragment
 * returns null until then.
 */
package com.privevel.jiankangpinpin.main.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * 底部导航按钮：记着它的 fragment 类与已创建的 fragment
 */
public class NavigationButton extends FrameLayout {
    private Fragment mFragment;
    private Class<? extends Fragment> mClx;

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Class<? extends Fragment> clx) {
        mClx = clx;
    }

    public Class<? extends Fragment> getClx() {
        return mClx;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }
}
