/*
 * Ring progress view. setValue clamps to 0..100 and redraws. Each draw paints a faint full ring,
 * then over it a round-capped arc in the gradient colors, starting at the top.
 */
package com.privevel.jiankangpinpin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度（0 到 100），进度弧用渐变色
 */
public class CircleProgress2 extends View {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int[] colors = {Color.YELLOW, Color.RED};
    private float value;

    public CircleProgress2(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setStyle(Paint.Style.STROKE);
        background.setColor(0x55FFFFFF);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGradientColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setValue(float value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, for example 20 px on a 200 x 300 view, and
        // the oval is inset by a full stroke on each side.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        background.setStrokeWidth(stroke);
        arc.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The gradient is rebuilt on every draw, so new colors or sizes take effect. It sweeps
        // from the 3 o'clock direction, while the arc starts at -90, which is 12 o'clock.
        arc.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, colors, null));
        canvas.drawArc(bounds, 0, 360, false, background);
        canvas.drawArc(bounds, -90, 360 * value / 100, false, arc);
    }
}
