package com.tencent.rtmp;

import android.os.Bundle;

/** Stand-in for Tencent LiteAV's ITXLivePlayListener: the player's events. */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
