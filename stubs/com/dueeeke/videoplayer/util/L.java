package com.dueeeke.videoplayer.util;

import android.util.Log;

/**
 * Stand-in for the dueeeke video player's log helper.
 */
public class L {
    public static void i(String msg) {
        Log.i("DKPlayer", msg);
    }
}
