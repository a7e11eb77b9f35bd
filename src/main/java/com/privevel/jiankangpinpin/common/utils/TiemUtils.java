package com.privevel.jiankangpinpin.common.utils;

import java.util.Locale;

/**
 * Countdown texts from a span in milliseconds.
 */
public class TiemUtils {

    /** "HH:mm:ss", e.g. 90000 gives "00:01:30". Negative spans count as zero. */
    public static String getCountTimeByLong(long millis) {
        long s = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    /** "mm:ss", e.g. 300000 gives "05:00". Negative spans count as zero. */
    public static String getCountTimeByLong2(long millis) {
        long s = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }
}
