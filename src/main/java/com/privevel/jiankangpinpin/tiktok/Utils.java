/*
 * Detaches a view from its parent so it can be added somewhere else; a null view, or a parent that
 * is not a ViewGroup, is ignored.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.view.View;
import android.view.ViewGroup;

/**
 * 短视频用的小工具
 */
public class Utils {

    /** 把 view 从它的父布局里移除 */
    public static void removeViewFormParent(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
