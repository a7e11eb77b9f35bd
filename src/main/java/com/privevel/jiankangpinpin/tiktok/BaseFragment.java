/*
 * Base for home page fragments: a subclass returns a layout id, and that layout is inflated and
 * handed to initView before the view is returned.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 首页各页的基类：子类给出布局（getLayoutResId）就由这里填充并交给 initView；T 为页里的播放器
 */
public class BaseFragment<T> extends Fragment {
    protected T mVideoView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 means no layout, so the default Fragment view is used and initView is
        // not called.
        if (getLayoutResId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View root = inflater.inflate(getLayoutResId(), container, false);
        initView(root);
        return root;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getTitleResId() {
        return 0;
    }

    protected void initView(View rootView) {
    }
}
