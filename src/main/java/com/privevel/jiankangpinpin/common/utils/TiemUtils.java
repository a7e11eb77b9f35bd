package com.privevel.jiankangpinpin.common.utils;

import java.util.Locale;

/**
 * 倒计时文字：剩余毫秒数转成“时:分:秒”或“分:秒”，不足 0 时按 0 算
 */
public class TiemUtils {

    public static String getCountTimeByLong(long ms) {
        long s = Math.max(0, ms / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public static String getCountTimeByLong2(long ms) {
        long s = Math.max(0, ms / 1000);
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }
}
