package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent LiteAV's live player (the SDK is not served and decodes no video here):
 * it takes a URL and reports, on the main thread, PLAY_EVT_PLAY_BEGIN for an rtmp, http(s) or
 * webrtc URL and PLAY_ERR_NET_DISCONNECT for any other. No frames.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** 0 when the URL was taken, -1 for none. */
    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        playing = true;
        boolean known = url.matches("(?i)(rtmp|https?|webrtc)://.+");
        main.post(() -> {
            if (playing && listener != null) {
                Bundle b = new Bundle();
                b.putString(TXLiveConstants.EVT_DESCRIPTION, known ? "play begin" : "cannot connect to " + url);
                listener.onPlayEvent(known ? TXLiveConstants.PLAY_EVT_PLAY_BEGIN : TXLiveConstants.PLAY_ERR_NET_DISCONNECT, b);
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
