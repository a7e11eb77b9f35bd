/*
 * Compares the x position of a touch's down and up events and slides one registered view
 * horizontally. Until setAnimationView is called, processEvent does nothing and returns false.
 */
package com.privevel.jiankangpinpin.common.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 直播间控制层的横滑：向右滑过四分之一屏宽把控制层移出屏幕（清屏看直播），向左滑移回
 */
public class TCSwipeAnimationController {
    private final int screenWidth;
    private View animationView;
    private float downX;

    public TCSwipeAnimationController(Context context) {
        // The width is measured once at construction, and later thresholds and offsets use that
        // value.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setAnimationView(View view) {
        animationView = view;
    }

    public boolean processEvent(MotionEvent event) {
        if (animationView == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // With a 1080 px screen the threshold is 270 px. A dx of 300 slides the view to x
            // 1080, a dx of -300 returns it to 0, and anything in between does nothing.
            if (dx > screenWidth / 4f) {
                animationView.animate().translationX(screenWidth).setDuration(200);
            } else if (dx < -screenWidth / 4f) {
                animationView.animate().translationX(0).setDuration(200);
            }
        }
        // Consuming every event once a view is set lets the caller keep receiving the gesture
        // through to its ACTION_UP.
        return true;
    }
}
