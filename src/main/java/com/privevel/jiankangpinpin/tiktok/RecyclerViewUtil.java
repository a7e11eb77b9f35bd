/*
 * Tracks how far a RecyclerView has scrolled vertically by summing scroll deltas, and detaches its
 * listener on destroy().
 */
package com.privevel.jiankangpinpin.tiktok;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 评论列表的滑动：记下滑到的距离，销毁时摘掉监听
 */
public class RecyclerViewUtil {
    private RecyclerView mRecyclerView;
    /**
     * This is the running sum of dy since initScrollListener. It is never reset, so attaching to a
     * second list continues from the old total.
     */
    private int mScrollY;
    private final RecyclerView.OnScrollListener mListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // dy is positive when scrolling toward the end of the list; for example, +120 then -40
            // leaves 80.
            mScrollY += dy;
        }
    };

    public void initScrollListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(mListener);
    }

    public int getScrollY() {
        return mScrollY;
    }

    public void destroy() {
        // Because of the null check, destroy() does nothing when called before init or a second
        // time.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mListener);
            mRecyclerView = null;
        }
    }
}
