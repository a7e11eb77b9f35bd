/*
 * Makes a horizontal ViewPager act vertically in two parts. A page transformer redraws each page
 * stacked vertically, and touch events have their x and y swapped, so the base class's horizontal
 * drag logic reacts to vertical swipes.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 竖向翻页的 ViewPager：页面按竖直方向摆放，上下滑动换页
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 抵消横向位移，改成竖向
                page.setTranslationX(page.getWidth() * -position);
                // For the next page (position 1) on a 1080x1920 pager, x moves by -1080 to cancel
                // the base layout offset and y moves by +1920.
                page.setTranslationY(position * page.getHeight());
            }
        });
        // No edge glow shows at the first or last page.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** 交换触摸的 x、y，让竖向滑动当作横向处理 */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Coordinates are scaled by the aspect ratio so a drag across the full height maps to the
        // full width; for example, y 960 of 1920 maps to x 540 of 1080.
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original coordinates, so children that later receive
        // the event see where the touch really was.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
