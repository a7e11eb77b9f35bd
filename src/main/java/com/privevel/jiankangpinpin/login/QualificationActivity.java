/*
 * Gives each identity application screen the same form and request flow, with a subclass supplying
 * only the heading through title() and the endpoint through url(). onCreate binds the shared
 * layout, the back button and one submit handler. On each click the handler reads and trims the
 * name and phone, then posts them with the stored token and user id. It parses the reply into
 * BaseModleTwo, shows its msg, and closes the screen only when code is 1.
 */
package com.privevel.jiankangpinpin.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.login.model.BaseModleTwo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 身份资质申请：填写名称和联系电话，提交到该身份的资质接口；成功后关闭
 */
public abstract class QualificationActivity extends AppCompatActivity {

    /** 页面标题 */
    protected abstract String title();

    /** 该身份的资质接口（HttpUtils） */
    protected abstract String url();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification);
        ((TextView) findViewById(R.id.qual_title)).setText(title());
        findViewById(R.id.qual_back).setOnClickListener(v -> finish());
        EditText etName = findViewById(R.id.qual_name);
        EditText etMobile = findViewById(R.id.qual_mobile);
        findViewById(R.id.qual_submit).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            String mobile = etMobile.getText().toString().trim();
            // Trimming comes first, so a field of only spaces counts as empty: "  " becomes "" and
            // the click ends here with no request sent.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)) {
                ToastUtils.showShort("请填写名称和联系电话");
                return;
            }
            // The token goes in a header and the user id in the form body, and both are read from
            // the stored login values on every click.
            OkHttpUtils.post().url(url())
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("userId", SPStaticUtils.getString("sp_userId"))
                    .addParams("name", name)
                    .addParams("mobile", mobile)
                    .build().execute(new StringCallback() {
                        // A transport error leaves the screen and its input in place so the user
                        // can submit again.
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
