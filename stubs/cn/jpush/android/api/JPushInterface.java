package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK (push service, not served): there is no push channel here, so the
 * badge number is kept in memory only.
 */
public class JPushInterface {

    private static int badgeNumber;

    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }
}
