/*
 * Validates a mobile number and a new password entered twice, then posts only the mobile and
 * password with the stored token header. The reply is parsed into BaseModleTwo and its msg is
 * shown whatever the outcome. The screen closes only when code is 1; otherwise it stays open with
 * the input kept.
 */
package com.privevel.jiankangpinpin.login;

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
 * 重置密码：手机号和两次新密码，提交 user/resetpwd；成功后关闭
 */
public class ResetpwdActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        findViewById(R.id.reset_back).setOnClickListener(v -> finish());
        EditText etMobile = findViewById(R.id.reset_mobile);
        EditText etPassword = findViewById(R.id.reset_password);
        EditText etRepeat = findViewById(R.id.reset_password_again);
        findViewById(R.id.reset_submit).setOnClickListener(v -> {
            String mobile = etMobile.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            // The repeat field needs no empty check of its own: if it is blank while the password
            // is not, the equality test below fails.
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
                ToastUtils.showShort("请填写手机号和新密码");
                return;
            }
            // Both sides are trimmed and compared case-sensitively, so "Abc1 " matches "Abc1" but
            // "abc1" does not.
            if (!password.equals(etRepeat.getText().toString().trim())) {
                ToastUtils.showShort("两次密码不一致");
                return;
            }
            // No user id is sent here, unlike the qualification screens; the body carries just
            // mobile and password.
            OkHttpUtils.post().url(HttpUtils.USERRESETPWD)
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("mobile", mobile)
                    .addParams("password", password)
                    .build().execute(new StringCallback() {
                        // A network error only shows a toast, leaving the fields filled for a
                        // retry.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort("网络波动,请稍后再试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BaseModleTwo result = new Gson().fromJson(response, BaseModleTwo.class);
                            ToastUtils.showShort(result.getMsg());
                            if (result.getCode() == 1) {
                                finish();
                            }
                        }
                    });
        });
    }
}
