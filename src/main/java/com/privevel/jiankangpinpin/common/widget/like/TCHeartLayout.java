/*
 * Each addFavor call adds a new heart TextView pinned to the bottom center. It then animates the
 * heart upward while it drifts sideways and fades, and removes it when the animation ends.
 */
package com.privevel.jiankangpinpin.common.widget.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 点赞的飘心：每次 addFavor 从底部飘起一颗心，飘到顶部淡出后移除
 */
public class TCHeartLayout extends RelativeLayout {
    private static final int[] COLORS = {Color.RED, Color.MAGENTA, Color.YELLOW, Color.CYAN};
    private final Random random = new Random();

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        TextView heart = new TextView(getContext());
        heart.setText("♥");
        heart.setTextSize(24);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        heart.setGravity(Gravity.CENTER);
        heart.animate()
                .translationY(-Math.max(getHeight(), 300))
                .translationX(random.nextInt(81) - 40)
                .alpha(0f)
                .setDuration(2000)
                .withEndAction(() -> removeView(heart));
    }
}
