/*
 * Adds nothing to BaseVideoController. Each page's overlay is attached with addControlComponent
 * when that page starts playing, as TikTokUserListActivity does.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * 短视频的播放控制器：只把播放状态交给各个控制组件（TikTokView）
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }
}
