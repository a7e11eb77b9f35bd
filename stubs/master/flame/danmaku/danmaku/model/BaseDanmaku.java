package master.flame.danmaku.danmaku.model;

/** Stand-in for DanmakuFlameMaster's BaseDanmaku: one danmaku line. */
public class BaseDanmaku {
    public CharSequence text;
}
