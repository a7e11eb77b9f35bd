package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuView (not served): no scrolling renderer; each line
 * shows as a text row for eight seconds. Lines added while paused or after release (until prepared again) are dropped.
 */
public class DanmakuView extends LinearLayout implements IDanmakuView {
    private static final long SHOW_MS = 8000;
    private boolean paused;
    private boolean released;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (paused || released) {
            return;
        }
        TextView line = new TextView(getContext());
        line.setTextColor(Color.WHITE);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
        line.setText(item.text);
        addView(line);
        postDelayed(() -> removeView(line), SHOW_MS);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void release() {
        released = true;
        removeAllViews();
    }

    @Override
    public void prepare() {
        released = false;
    }
}
