/*
 * Lets the hosting page resume or pause the inherited mVideoView; both calls do nothing while that
 * field is still null.
 */
package com.privevel.jiankangpinpin.tiktok;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * 关注的作品页：首页的 playVideoPlay 让它开始、停止播放（没有页放它时不会调用）
 */
public class TikTokGuanFragment extends BaseFragment<VideoView> {

    public void playVideoNewLast() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    public void stopVideoNewLast() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }
}
