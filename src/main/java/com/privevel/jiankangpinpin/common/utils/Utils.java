/*
 * Builds a SpannableString in which only the tail gets a foreground color.
 */
package com.privevel.jiankangpinpin.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字工具
 */
public class Utils {

    /** 前缀原色，后一段着 color 色 */
    public static CharSequence getSpannable(String prefix, String colored, int color) {
        SpannableString s = new SpannableString(prefix + colored);
        // The span runs from prefix.length() to the end, e.g. ("Likes ", "12", red) colors only
        // "12". EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        s.setSpan(new ForegroundColorSpan(color), prefix.length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
