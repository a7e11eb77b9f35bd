/*
 * Plays a recorded stream from the play_url extra in a VideoView and shows the host name and
 * viewer count from extras. The player follows the activity lifecycle: it starts in onCreate,
 * pauses and resumes with the activity, and is released on destroy.
 */
package com.privevel.jiankangpinpin.playback;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;
import com.privevel.jiankangpinpin.R;

/**
 * 回放播放：播放 play_url，显示主播名 pusher_name 和观看人数 member_count
 */
public class TCPlaybackActivity extends AppCompatActivity {
    /**
     * Protected so subclasses can reach the same player.
     */
    protected VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_pusher_name)).setText(getIntent().getStringExtra("pusher_name"));
        ((TextView) findViewById(R.id.tv_member_count)).setText(getIntent().getStringExtra("member_count") + "人看过");
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setUrl(getIntent().getStringExtra("play_url"));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's resources once the screen is destroyed.
        mVideoView.release();
    }
}
