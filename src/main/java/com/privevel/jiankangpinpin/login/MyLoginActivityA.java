/*
 * Validates the two inputs, POSTs them to HttpUtils.LOGIN_URL and parses the reply into
 * UserEntity. On code 1 it writes the user data to two preference stores, then opens
 * TabMainActivity and closes itself. Other screens depend on those keys:
 * DistributorCheckVideoListActivity sends sp_token and sp_userId, and TCUtils.showKickOut returns
 * here with a cleared task.
 */
package com.privevel.jiankangpinpin.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.login.model.UserEntity;
import com.privevel.jiankangpinpin.main.TabMainActivity;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登录：用户名、密码，成功后保存用户信息并进入主页
 */
public class MyLoginActivityA extends AppCompatActivity {
    private EditText etUsername;
    private EditText etPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The username is trimmed, but the password is sent exactly as typed, spaces included.
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The username is checked first, so when both fields are empty only its prompt shows.
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showShort("请输入用户名");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        OkHttpUtils.post()
                .url(HttpUtils.LOGIN_URL)
                .addParams("username", username)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error nothing is saved and the screen stays open.
                        ToastUtils.showShort("网络波动,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson maps the reply onto UserEntity, and fields the JSON lacks keep
                        // their default values.
                        UserEntity entity = new Gson().fromJson(response, UserEntity.class);
                        // Any code other than 1 shows the server's msg and stores nothing.
                        if (entity.getCode() != 1) {
                            ToastUtils.showShort(entity.getMsg());
                            return;
                        }
                        // Saving happens before startActivity, so the new values are already in
                        // place when TabMainActivity starts.
                        saveUser(entity.getData());
                        Intent intent = new Intent(MyLoginActivityA.this, TabMainActivity.class);
                        intent.putExtra("userId", entity.getData().getUser_id());
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        // finish removes the login screen, so Back from the main screen does not
                        // return to it.
                        finish();
                    }
                });
    }

    // 与闪屏页 user/index 写入相同的 sp_ 键，另写其他页面读的 SharePreferenceUtils 键
    private void saveUser(UserEntity.DataBean data) {
        // These flags are written as constants, sp_loadType as the int 2 and sp_reload_or_firstIn
        // as the string "2", so readers must use the matching getter types.
        SPStaticUtils.put("sp_loadType", 2);
        SPStaticUtils.put("sp_reload_or_firstIn", "2");
        SPStaticUtils.put("sp_id", data.getId());
        SPStaticUtils.put("sp_userName", data.getUsername());
        SPStaticUtils.put("sp_nickName", data.getNickname());
        SPStaticUtils.put("sp_mobile", data.getMobile());
        SPStaticUtils.put("sp_avatar", data.getAvatar());
        SPStaticUtils.put("sp_score", data.getScore());
        SPStaticUtils.put("sp_groupId", data.getGroup_id());
        SPStaticUtils.put("sp_merchantId", data.getMerchant_id());
        SPStaticUtils.put("sp_companyId", data.getCompany_id());
        SPStaticUtils.put("sp_shopId", data.getShop_id());
        SPStaticUtils.put("sp_agentId", data.getAgent_id());
        SPStaticUtils.put("sp_liveId", data.getLive_id());
        SPStaticUtils.put("sp_userId", data.getUser_id());
        SPStaticUtils.put("sp_liveAuth", data.getLive_auth());
        SPStaticUtils.put("sp_uploadAuth", data.getUpload_auth());
        // This is the value DistributorCheckVideoListActivity sends as its token header.
        SPStaticUtils.put("sp_token", data.getToken());
        SPStaticUtils.put("sp_code", data.getCode());
        SPStaticUtils.put("sp_shopauth", data.getShop_auth());
        SPStaticUtils.put("sp_createtime", data.getCreatetime());
        SPStaticUtils.put("sp_expiretime", data.getExpiretime());
        SPStaticUtils.put("sp_expires_in", data.getExpires_in());
        SPStaticUtils.put("sp_binding_merchant_ids", data.getBinding_merchant_ids());
        SPStaticUtils.put("sp_binding_merchant_id", data.getBinding_merchant_id());
        SPStaticUtils.put("sp_onlinestatus", data.getOnlinestatus());
        // The second store gets three values under the unprefixed keys user_id, nickname and
        // avatar, alongside the sp_ keys above.
        SharePreferenceUtils preferenceUtils = new SharePreferenceUtils(this);
        preferenceUtils.setValue("user_id", data.getUser_id());
        preferenceUtils.setValue("nickname", data.getNickname());
        preferenceUtils.setValue("avatar", data.getAvatar());
    }
}
