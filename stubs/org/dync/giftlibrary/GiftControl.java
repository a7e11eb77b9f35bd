package org.dync.giftlibrary;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.dync.giftlibrary.widget.CustormAnim;
import org.dync.giftlibrary.widget.GiftModel;

/**
 * Stand-in for the dync gift library's GiftControl (not served): each loaded gift shows as a row
 * "<sender> 送出 <gift> x<count>" in the gift layout for three seconds, at most maxCount rows
 * (the oldest goes first). No animation.
 */
public class GiftControl {
    private static final long SHOW_MS = 3000;
    private final Context context;
    private LinearLayout giftLayout;
    private int maxCount = 1;

    public GiftControl(Context context) {
        this.context = context;
    }

    public GiftControl setGiftLayout(LinearLayout giftLayout, int maxCount) {
        this.giftLayout = giftLayout;
        this.maxCount = maxCount;
        return this;
    }

    public GiftControl setHideMode(boolean hideMode) {
        return this;
    }

    public GiftControl setCustormAnim(CustormAnim anim) {
        return this;
    }

    public void loadGift(GiftModel gift) {
        if (giftLayout == null) {
            return;
        }
        if (giftLayout.getChildCount() >= maxCount) {
            giftLayout.removeViewAt(0);
        }
        TextView row = new TextView(context);
        row.setTextColor(Color.YELLOW);
        row.setBackgroundColor(0x88000000);
        row.setText(gift.getSendUserName() + " 送出 " + gift.getGiftName() + " x" + gift.getGiftCount());
        giftLayout.addView(row);
        row.postDelayed(() -> giftLayout.removeView(row), SHOW_MS);
    }
}
