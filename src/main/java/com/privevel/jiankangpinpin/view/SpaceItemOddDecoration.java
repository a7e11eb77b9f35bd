/*
 * Gives every item the same pixel spacing: left on both the left and right sides, and top on both
 * the top and bottom. Two adjacent items are therefore separated by twice the value; for example,
 * top 10 leaves 20 px between rows.
 */
package com.privevel.jiankangpinpin.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目间距：左右各 left，上下各 top（像素）
 */
public class SpaceItemOddDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;

    public SpaceItemOddDecoration(int left, int top) {
        this.left = left;
        this.top = top;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(left, top, left, top);
    }
}
