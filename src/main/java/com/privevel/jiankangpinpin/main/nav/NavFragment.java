/*
 * Bottom navigation that swaps fragments inside a host container. onCreateView binds two
 * NavigationButtons to HomeFragment and HeadlinesFragment, and setup then stores the host's
 * FragmentManager, container id and reselect listener and selects home. Both setup and clicks go
 * through doSelect, which tracks one current button, hides the previous fragment, and creates each
 * fragment lazily on its first selection, only showing it after that. setup must run after
 * onCreateView, because it selects mNavHome, and before any click, because doSelect uses
 * mFragmentManager.
 */
package com.privevel.jiankangpinpin.main.nav;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.main.HomeFragment;
import com.privevel.jiankangpinpin.main.fragment.HeadlinesFragment;

/**
 * 底部导航：点击按钮在容器里切换对应的 fragment，点击当前按钮回调 onReselect
 */
public class NavFragment extends Fragment implements View.OnClickListener {
    private NavigationButton mNavHome;
    private NavigationButton mNavHeadlines;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnNavigationReselectListener mOnNavigationReselectListener;
    private NavigationButton mCurrentNavButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nav, container, false);
        mNavHome = root.findViewById(R.id.nav_item_home);
        mNavHome.init(HomeFragment.class);
        mNavHome.setOnClickListener(this);
        mNavHeadlines = root.findViewById(R.id.nav_item_headlines);
        mNavHeadlines.init(HeadlinesFragment.class);
        mNavHeadlines.setOnClickListener(this);
        return root;
    }

    public void setup(Context context, FragmentManager fragmentManager, int contentId, OnNavigationReselectListener listener) {
        mFragmentManager = fragmentManager;
        mContainerId = contentId;
        mOnNavigationReselectListener = listener;
        doSelect(mNavHome);
    }

    public NavigationButton getCurrentButton() {
        return mCurrentNavButton;
    }

    @Override
    public void onClick(View v) {
        doSelect((NavigationButton) v);
    }

    private void doSelect(NavigationButton newNavButton) {
        NavigationButton oldNavButton = mCurrentNavButton;
        // Same button tapped again: no transaction runs, only the optional reselect callback.
        if (oldNavButton == newNavButton) {
            if (mOnNavigationReselectListener != null) {
                mOnNavigationReselectListener.onReselect(newNavButton);
            }
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (oldNavButton != null) {
            oldNavButton.setSelected(false);
            // Hiding a fragment only changes its visibility, so home's video is stopped explicitly
            // before the hide.
            if (oldNavButton.getFragment() instanceof HomeFragment) {
                ((HomeFragment) oldNavButton.getFragment()).stopVideoPlay();
            }
            if (oldNavButton.getFragment() != null) {
                ft.hide(oldNavButton.getFragment());
            }
        }
        newNavButton.setSelected(true);
        if (newNavButton.getFragment() == null) {
            // First visit: the manager's factory builds the fragment, which is added with its
            // class name as the tag. The button keeps the instance, so later visits take the show
            // branch.
            Fragment fragment = mFragmentManager.getFragmentFactory()
                    .instantiate(requireContext().getClassLoader(), newNavButton.getClx().getName());
            ft.add(mContainerId, fragment, newNavButton.getClx().getName());
            newNavButton.setFragment(fragment);
        } else {
            ft.show(newNavButton.getFragment());
        }
        ft.commit();
        // commit is asynchronous: the fragment change applies later, but the current button is
        // updated right away.
        mCurrentNavButton = newNavButton;
    }

    public interface OnNavigationReselectListener {
        void onReselect(NavigationButton navigationButton);
    }
}
