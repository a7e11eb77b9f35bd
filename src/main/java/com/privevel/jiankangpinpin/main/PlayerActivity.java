/*
 * Plays the video at the url extra in a VideoView as soon as the screen is created. The player
 * follows the activity lifecycle: pause in onPause, resume in onResume, release in onDestroy.
 */
package com.privevel.jiankangpinpin.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;
import com.privevel.jiankangpinpin.R;

/**
 * 播放一个视频：extra url
 */
public class PlayerActivity extends AppCompatActivity {
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mVideoView = findViewById(R.id.player);
        mVideoView.setUrl(getIntent().getStringExtra("url"));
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
        // onResume also runs right after onCreate, so resume is called once on a player that start
        // has already begun.
        mVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player; the view must not be used after this.
        mVideoView.release();
    }
}
