package com.tencent.liteav.beauty;

/** Stand-in for Tencent LiteAV's TXBeautyManager: keeps the beauty settings (there are no frames to apply them to). */
public class TXBeautyManager {
    private int style;
    private float beauty;
    private float whiteness;
    private float ruddy;

    public void setBeautyStyle(int style) {
        this.style = style;
    }

    public void setBeautyLevel(float level) {
        beauty = level;
    }

    public void setWhitenessLevel(float level) {
        whiteness = level;
    }

    public void setRuddyLevel(float level) {
        ruddy = level;
    }
}
