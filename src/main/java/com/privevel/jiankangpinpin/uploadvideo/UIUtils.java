package com.privevel.jiankangpinpin.uploadvideo;

import android.content.res.Resources;

/**
 * Size conversions with the screen's density.
 */
public class UIUtils {

    public static int dp2Px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
