/*
 * Holds at most one danmaku view and forwards adds, pause, resume and release to it. Every call
 * does nothing while no view is set, including after destroy.
 */
package com.privevel.jiankangpinpin.common.widget.danmaku;

import android.content.Context;
import android.text.TextUtils;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * 弹幕：把“昵称：内容”（内容为空时只有昵称）放进弹幕视图，随页面暂停、继续和释放
 */
public class TCDanmuMgr {
    private IDanmakuView danmakuView;

    public TCDanmuMgr(Context context) {
    }

    public void setDanmakuView(IDanmakuView view) {
        danmakuView = view;
        if (view != null) {
            // prepare runs once for each attached view, before any item is added to it.
            view.prepare();
        }
    }

    public void addDanmu(String avatar, String name, String text) {
        if (danmakuView == null) {
            return;
        }
        BaseDanmaku danmaku = new BaseDanmaku();
        // E.g. ("Amy", "hi") gives "Amy：hi" with a full-width colon, while null or empty text
        // gives just "Amy".
        danmaku.text = TextUtils.isEmpty(text) ? name : name + "：" + text;
        danmakuView.addDanmaku(danmaku);
    }

    public void resume() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    public void pause() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void destroy() {
        if (danmakuView != null) {
            danmakuView.release();
            // Clearing the field prevents a second release and turns later calls into no-ops.
            danmakuView = null;
        }
    }
}
