/*
 * Compose screen for a notice or bulk message. On Send, it checks that the trimmed title and
 * content are both filled. It then posts them to NOTICEADDNOTICE with the stored token and user
 * id, the msgType extra as type, and the userIds extra as recipients. Each parsed reply's msg is
 * shown as a toast, and the screen closes only when the reply's code is 1.
 */
package com.privevel.jiankangpinpin.utils.richtext.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.login.model.BaseModleTwo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 编辑并发送消息（notice/AddNotice）：extra msgType（gonggao 公告、qunfa 群发），群发时 extra userIds 为收件人
 */
public class NewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_new);
        findViewById(R.id.notice_back).setOnClickListener(v -> finish());
        EditText etTitle = findViewById(R.id.notice_title);
        EditText etContent = findViewById(R.id.notice_content);
        // Read once at creation; a missing extra is sent as an empty userIds value.
        String userIds = getIntent().getStringExtra("userIds");
        findViewById(R.id.notice_send).setOnClickListener(v -> {
            String title = etTitle.getText().toString().trim();
            String content = etContent.getText().toString().trim();
            // Whitespace-only fields are trimmed to empty and rejected here, so no request is
            // sent.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                ToastUtils.showShort("请填写标题和内容");
                return;
            }
            OkHttpUtils.post().url(HttpUtils.NOTICEADDNOTICE)
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("userId", SPStaticUtils.getString("sp_userId"))
                    .addParams("type", getIntent().getStringExtra("msgType"))
                    .addParams("userIds", userIds == null ? "" : userIds)
                    .addParams("title", title)
                    .addParams("content", content)
                    .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort("网络波动,请稍后再试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BaseModleTwo result = new Gson().fromJson(response, BaseModleTwo.class);
                            ToastUtils.showShort(result.getMsg());
                            // On any other code the screen stays open with the entered text, ready
                            // for another try.
                            if (result.getCode() == 1) {
                                finish();
                            }
                        }
                    });
        });
    }
}
