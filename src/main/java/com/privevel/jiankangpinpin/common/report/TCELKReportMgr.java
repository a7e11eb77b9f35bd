/*
 * One eagerly built shared instance turns each report into a single info log line under the tag
 * TCELKReportMgr.
 */
package com.privevel.jiankangpinpin.common.report;

import android.util.Log;

import com.privevel.jiankangpinpin.common.net.TCHTTPMgr;

/**
 * 播放质量上报（事件类型、用户、数值、说明）。没有上报服务器地址，记到日志里
 */
public class TCELKReportMgr {
    private static final TCELKReportMgr INSTANCE = new TCELKReportMgr();

    public static TCELKReportMgr getInstance() {
        return INSTANCE;
    }

    public void reportELK(String type, String userId, long code, String msg, TCHTTPMgr.Callback callback) {
        // Values are joined with single spaces, e.g. "play", "u1", 0, "ok" logs "play u1 0 ok".
        Log.i("TCELKReportMgr", type + " " + userId + " " + code + " " + msg);
    }
}
