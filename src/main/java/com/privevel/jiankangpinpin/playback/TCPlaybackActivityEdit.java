/*
 * Extends the playback screen with a save button that posts the recording's details to the
 * playback endpoint. Playback setup comes from the parent's onCreate, after which this class
 * replaces the name line with the title and shows the button. Only a response with code 1 ends the
 * screen with RESULT_OK; errors and other codes leave it open for another try.
 */
package com.privevel.jiankangpinpin.playback;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.login.model.BaseModleTwo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 未保存的录播：播放它，并可保存为直播间的回放（添加回放到个人首页）。extras play_url、member_count、
 * pusher_name、userid、roomid、title、fileid、starttime；保存成功后返回 RESULT_OK
 */
public class TCPlaybackActivityEdit extends TCPlaybackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_pusher_name)).setText(getIntent().getStringExtra("title"));
        View save = findViewById(R.id.btn_save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(v -> savePlayback());
    }

    private void savePlayback() {
        // Each parameter is read from the launching intent's extras at click time. Extra names
        // differ from parameter names, for example roomid goes out as liveId and userid as userId.
        OkHttpUtils.post()
                .url(HttpUtils.PLAYBACKADDPLAYBACKINFO)
                .addParams("userId", getIntent().getStringExtra("userid"))
                .addParams("liveId", getIntent().getStringExtra("roomid"))
                .addParams("title", getIntent().getStringExtra("title"))
                .addParams("fileId", getIntent().getStringExtra("fileid"))
                .addParams("play_url", getIntent().getStringExtra("play_url"))
                .addParams("starttime", getIntent().getStringExtra("starttime"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseModleTwo result = new Gson().fromJson(response, BaseModleTwo.class);
                        // The server message is shown for success and refusal alike.
                        ToastUtils.showShort(result.getMsg());
                        if (result.getCode() == 1) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }
}
