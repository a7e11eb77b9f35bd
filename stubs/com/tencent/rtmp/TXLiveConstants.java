package com.tencent.rtmp;

/** Stand-in for Tencent LiteAV's TXLiveConstants: the event codes the player and pusher report. */
public class TXLiveConstants {
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
    public static final String EVT_DESCRIPTION = "EVT_MSG";
}
