/*
 * Acts as the overlay control component for one page: the video controller calls
 * onPlayStateChanged, and the view shows or hides its cover image in response.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.privevel.jiankangpinpin.R;

/**
 * 视频页上层：封面和标题（布局里的子 view），播放时隐藏封面
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    public TikTokView(Context context) {
        super(context);
    }

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The view is looked up on every state change, so the layout inflated into this view must
        // contain iv_thumb. PLAYING hides the cover and IDLE shows it again; any other state, such
        // as preparing, paused or buffering, leaves it as it was.
        View thumb = findViewById(R.id.iv_thumb);
        if (playState == VideoView.STATE_PLAYING) {
            thumb.setVisibility(GONE);
        } else if (playState == VideoView.STATE_IDLE) {
            thumb.setVisibility(VISIBLE);
        }
    }
}
