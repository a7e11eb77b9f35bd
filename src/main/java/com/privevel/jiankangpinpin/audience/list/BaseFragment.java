/*
 * Gives pager pages lazy start and stop hooks driven by two signals. onViewCreated loads if the
 * page is already visible. setUserVisibleHint loads or stops as the pager changes pages. mLoaded
 * makes lazyLoad and stopLoad alternate, so neither runs twice in a row, and onDestroyView resets
 * it for the next view.
 */
package com.privevel.jiankangpinpin.audience.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 翻页里的一页：布局由 setContentView 给出；页面视图已建好且对用户可见时 lazyLoad（可见页在它的
 * onResume 之前），之后变为不可见时 stopLoad，再次可见时又 lazyLoad
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Non-null only between onCreateView and onDestroyView; visibility hints that arrive outside
     * that window are ignored.
     */
    private View mRootView;
    /**
     * True from lazyLoad until stopLoad runs or the view is destroyed.
     */
    private boolean mLoaded;

    /** 页面的布局 id */
    protected abstract int setContentView();

    /** 页面可见了：加载、开始 */
    protected void lazyLoad() {
    }

    /** 页面不再可见：停下 */
    protected void stopLoad() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(setContentView(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            load();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint can arrive before the view exists; in that case onViewCreated checks visibility
        // and loads instead.
        if (mRootView == null) {
            return;
        }
        if (isVisibleToUser) {
            load();
        } else if (mLoaded) {
            mLoaded = false;
            stopLoad();
        }
    }

    private void load() {
        if (!mLoaded) {
            mLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // Resets the state without calling stopLoad, so a loaded page whose view is torn down gets
        // no stop hook from here.
        super.onDestroyView();
        mRootView = null;
        mLoaded = false;
    }

    /**
     * Searches only this page's root view, and returns null before the view is created or after it
     * is destroyed.
     */
    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
