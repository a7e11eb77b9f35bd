/*
 * Repeating main-thread timer built on a Handler. interval replaces any running tick with one that
 * reschedules itself every ms milliseconds and passes a counter starting at 0; cancel removes it.
 */
package com.privevel.jiankangpinpin.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时器：interval 每隔 ms 毫秒在主线程执行一次 action（number 从 0 数起），cancel 停止
 */
public class RxTimer {

    public interface RxAction {
        void action(long number);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public void interval(long ms, RxAction action) {
        cancel();
        tick = new Runnable() {
            private long number;

            @Override
            public void run() {
                // The next tick is posted before the action runs, so an action that calls cancel
                // removes that queued tick and stops the timer.
                handler.postDelayed(this, ms);
                action.action(number++);
            }
        };
        handler.postDelayed(tick, ms);
    }

    public void cancel() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
