/*
 * Gives a PopupWindow a transparent background and sets both its focusability and its
 * outside-touchability from the single outside flag.
 */
package com.privevel.jiankangpinpin.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 弹窗的共同设置：透明背景，outside 为 true 时点外面可关闭
 */
public class PopUtils {

    public static void initPopupWindou(PopupWindow popupWindow, boolean outside) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(outside);
        popupWindow.setOutsideTouchable(outside);
    }
}
