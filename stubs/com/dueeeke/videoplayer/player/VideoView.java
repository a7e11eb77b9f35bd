package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Stand-in for the dueeeke video player's VideoView (not served; no decoder here): a plain view that
 * takes a URL and goes through the play states (idle, playing, paused), telling its controller.
 * It shows no frames; the play position runs with the clock while playing.
 */
public class VideoView<P> extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private String url;
    private int state = STATE_IDLE;
    private boolean looping;
    private BaseVideoController controller;
    /** Position (ms) when play last started or was sought; the uptime play started at, or -1. */
    private long position;
    private long startedAt = -1;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoController(BaseVideoController controller) {
        this.controller = controller;
        if (controller != null && controller.getParent() == null) {
            addView(controller);
        }
    }

    public void start() {
        if (url != null && !url.isEmpty()) {
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            setState(STATE_PLAYING);
        }
    }

    public void release() {
        setState(STATE_IDLE);
    }

    public void seekTo(long pos) {
        position = pos;
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public long getCurrentPosition() {
        return startedAt < 0 ? position : position + SystemClock.uptimeMillis() - startedAt;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentPlayState() {
        return state;
    }

    private void setState(int state) {
        position = state == STATE_IDLE ? 0 : getCurrentPosition();
        startedAt = state == STATE_PLAYING ? SystemClock.uptimeMillis() : -1;
        this.state = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
    }
}
