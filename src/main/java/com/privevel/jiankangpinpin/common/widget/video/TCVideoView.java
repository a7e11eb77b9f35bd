/*
 * Pairs a video view with an optional loading view and the id of the user occupying it.
 * TCVideoViewMgr sets userID and the used flag when it hands the slot out and when it takes it
 * back.
 */
package com.privevel.jiankangpinpin.common.widget.video;

import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 连麦时的一个小画面：视频视图、占用它的用户与加载提示
 */
public class TCVideoView {

    public interface OnRoomViewListener {
        void onKickUser(String userID);
    }

    public TXCloudVideoView videoView;
    public String userID;
    private final View loadingView;
    private boolean isUsed;

    public TCVideoView(TXCloudVideoView videoView, View loadingView) {
        this.videoView = videoView;
        this.loadingView = loadingView;
    }

    public void setUsed(boolean used) {
        isUsed = used;
        // GONE rather than INVISIBLE, so a free slot takes no layout space.
        videoView.setVisibility(used ? View.VISIBLE : View.GONE);
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void startLoading() {
        // loadingView may be null, and both loading methods then do nothing.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void stopLoading(boolean showKickout) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
