/*
 * Screen with one button that toggles camera recording. The first tap starts CameraRecorder
 * writing to a new timestamped .mp4 in the cache directory. The next tap stops it and opens
 * UploadDescActivity with the file's absolute path as extra "path", under request code 1. The
 * recording flag, not the button text, decides which branch a tap takes, and the screen finishes
 * when the started screen returns result code 2.
 */
package com.privevel.jiankangpinpin.uploadvideo;

import android.content.Intent;
import android.widget.Button;

import com.blankj.utilcode.util.ToastUtils;
import com.privevel.jiankangpinpin.R;

import java.io.File;
import java.io.IOException;

import camera.CameraRecorder;

/**
 * Records a short video with the camera and hands the file to UploadDescActivity (extra "path").
 * The upload screen reports back with result 2, and this screen closes then.
 */
public class MyRecorderActivity extends BaseActivity {

    private final CameraRecorder recorder = new CameraRecorder();
    private boolean recording;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_recorder;
    }

    @Override
    protected void initView() {
        Button btnRecord = findViewById(R.id.btn_record);
        btnRecord.setOnClickListener(v -> {
            if (!recording) {
                // The millisecond timestamp keeps each recording's file name distinct.
                recorder.start(new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4"));
                recording = true;
                btnRecord.setText("停止录制");
                return;
            }
            // The flag and label are reset before stop(), so a failing stop still leaves the
            // button ready to start a new recording.
            recording = false;
            btnRecord.setText("开始录制");
            try {
                File file = recorder.stop();
                Intent intent = new Intent(this, UploadDescActivity.class);
                intent.putExtra("path", file.getAbsolutePath());
                startActivityForResult(intent, 1);
            } catch (IOException e) {
                ToastUtils.showShort("录制失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            finish();
        }
    }
}
