package com.privevel.jiankangpinpin.uploadvideo;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class UIUtils {

    /** dp 换算为像素（按屏幕密度） */
    public static int dp2Px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
