package com.privevel.jiankangpinpin.uploadvideo;

import android.content.res.Resources;

/**
 * Sizes for views made in code.
 */
public class UIUtils {

    /** dp to pixels at the screen's density. */
    public static int dp2Px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
