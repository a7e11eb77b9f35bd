/*
 * Plays a video and, for unpaid viewers, enforces a preview limit by polling the position every
 * 500 ms on the main thread. onCreate reads the extras, adds a VideoView built in code, seeks,
 * starts, and begins polling only when ispay is false. finish hands back the position in whole
 * seconds, and onDestroy stops polling before releasing the player.
 */
package com.privevel.jiankangpinpin.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;
import com.privevel.jiankangpinpin.R;

/**
 * 点播：从 seekTime 秒起播放 url；未付费（ispay false）只能看到第 time 秒。
 * 关闭时把看到的秒数（nowNum）返回给打开它的页面
 */
public class VieoPlayActivity extends AppCompatActivity {
    private VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isPay;
    private int time;

    private final Runnable trialCheck = new Runnable() {
        @Override
        public void run() {
            // time is in seconds and the position in milliseconds; e.g. time 30 stops playback
            // once the position reaches 30000. Returning without reposting ends the loop, and
            // nothing here resumes playback.
            if (videoView.getCurrentPosition() >= time * 1000L) {
                videoView.pause();
                findViewById(R.id.vieo_tip).setVisibility(View.VISIBLE);
                return;
            }
            // Reposting itself keeps the check running every half second until the limit is hit or
            // the callback is removed.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vieo_play);
        Intent intent = getIntent();
        isPay = intent.getBooleanExtra("ispay", false);
        time = intent.getIntExtra("time", 0);
        videoView = new VideoView(this);
        ((FrameLayout) findViewById(R.id.vieo_container)).addView(videoView);
        findViewById(R.id.vieo_back).setOnClickListener(v -> finish());
        videoView.setUrl(intent.getStringExtra("url"));
        // seekTime arrives in seconds and is turned into milliseconds for seekTo.
        videoView.seekTo(intent.getIntExtra("seekTime", 0) * 1000L);
        videoView.start();
        if (!isPay) {
            // Runs the first check at once; that run schedules the later ones.
            trialCheck.run();
        }
    }

    @Override
    public void finish() {
        // Integer division truncates; e.g. 12900 ms gives nowNum 12.
        setResult(RESULT_OK, new Intent().putExtra("nowNum", (int) (videoView.getCurrentPosition() / 1000)));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed before release, so a pending check cannot touch the released player.
        handler.removeCallbacks(trialCheck);
        videoView.release();
    }
}
