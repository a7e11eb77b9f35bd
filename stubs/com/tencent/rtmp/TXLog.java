package com.tencent.rtmp;

import android.util.Log;

/** Stand-in for Tencent LiteAV's TXLog (the SDK is not served): hands the lines to android.util.Log. */
public class TXLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
