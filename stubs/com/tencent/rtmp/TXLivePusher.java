package com.tencent.rtmp;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent LiteAV's live pusher (the SDK is not served and there is no camera here):
 * the camera preview is a state on a plain view, with its beauty settings. No frames.
 */
public class TXLivePusher {
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TXCloudVideoView preview;
    private boolean frontCamera = true;

    public TXLivePusher(Context context) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
        preview = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        preview = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }
}
