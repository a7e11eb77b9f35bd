/*
 * Declares no rendering logic of its own; create() just returns a new instance for a player's
 * render-view setting.
 */
package com.privevel.jiankangpinpin.tiktok;

import com.dueeeke.videoplayer.render.RenderViewFactory;

/**
 * 作品页播放器的画面：用播放器自带的画面（替身播放器不出画面）
 */
public class TikTokRenderViewFactory extends RenderViewFactory {
    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }
}
