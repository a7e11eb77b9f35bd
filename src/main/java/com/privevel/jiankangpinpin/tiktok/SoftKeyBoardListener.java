/*
 * Detects the soft keyboard from global layout passes on the activity's decor view. Each pass
 * measures the visible window frame and compares its height with the last recorded one. A drop of
 * more than 200 px is reported as the keyboard showing and a rise of more than 200 px as it
 * hiding, each with the size of the change.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出、收起：看窗口可见高度的变化
 */
public class SoftKeyBoardListener {
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private OnSoftKeyBoardChangeListener mListener;
    /**
     * Holds the visible height from the last layout pass; 0 means no pass has happened yet.
     */
    private int rootViewVisibleHeight;

    public SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first pass only records the baseline and never fires a callback.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // With no listener set, the baseline is not updated, so the next change is
                // measured from the older height.
                if (mListener == null || rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // For example, a change from 1800 to 1000 reports keyBoardShow(800), and 1000 back
                // to 1800 reports keyBoardHide(800). A change of 150 px fires nothing but still
                // becomes the new baseline.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    mListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    mListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
    }
}
