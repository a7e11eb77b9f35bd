package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Stand-in for DanmakuFlameMaster's IDanmakuView (not served): a view that shows danmaku lines. */
public interface IDanmakuView {
    void addDanmaku(BaseDanmaku item);

    void pause();

    void resume();

    void release();

    /** Starts the view again, also after a release. */
    void prepare();

    void setVisibility(int visibility);
}
