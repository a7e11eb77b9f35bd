/*
 * Formats Unix timestamps for display.
 */
package com.privevel.jiankangpinpin.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateTimeUtil {

    /** 秒级时间戳转为 "yyyy-MM-dd HH:mm" */
    public static String getDateToString(long seconds) {
        // Seconds are multiplied by 1000 for Date, and the device's default time zone applies;
        // Locale.CHINA only sets the formatting language. A new formatter is created on each call,
        // so no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
