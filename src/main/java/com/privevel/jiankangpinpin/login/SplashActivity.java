/*
 * Runs the app's start screen: it asks for runtime permissions, refreshes the stored user profile,
 * may show a server-supplied splash image with a two-second countdown, checks for a newer app
 * build, then opens either the main tab screen or the login screen. Control passes along a chain
 * of asynchronous requests: getSplahStatus leads to getSplah or straight to getUpdata, the
 * countdown or the skip tap lead to getUpdata, and getUpdata ends in updataApk, getUserInfo or the
 * login screen. getUserInfoLaste and getAndroidJumpUrl run alongside that chain and mostly write
 * shared state, SharedPreferences entries through SPStaticUtils and static URL fields in
 * HttpUtils, which getUserInfo and later screens read; an error in the profile refresh opens the
 * login screen at once. When permissions are missing, onCreate stops early and
 * onRequestPermissionsResult restarts the chain.
 */
package com.privevel.jiankangpinpin.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.open.hule.library.entity.AppUpdate;
import com.open.hule.library.utils.UpdateManager;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.net.TCHTTPMgr;
import com.privevel.jiankangpinpin.common.utils.FileUtils;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.common.utils.TCUtils;
import com.privevel.jiankangpinpin.login.model.BaseModleTwo;
import com.privevel.jiankangpinpin.login.model.GetAndroidJumpUrl;
import com.privevel.jiankangpinpin.login.model.UpdateModel;
import com.privevel.jiankangpinpin.login.model.UserEntity;
import com.privevel.jiankangpinpin.main.TabMainActivity;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import update.UpdateAppUtils;

/**
 * 闪屏页
 * 1. 展示启动大图 2s
 * 2. 判断 Token 是否失效
 */
public class SplashActivity extends Activity {

    private Context context;
    private RelativeLayout rl_splash;
    private ImageView ivAdv;
    private TextView tvSeconds;
    /**
     * Read once in onCreate; it picks the theme, the fixed orientation and which bundled drawable
     * serves as the splash image or its fallback.
     */
    private boolean tablet;
    private SharePreferenceUtils preferenceUtils;

    private Intent intent = null;
    private String userId;
    /**
     * Created only in getSplah once a splash image is shown and null until then, which is why the
     * skip handler checks it before cancelling.
     */
    private CountDownTimer timer;


    /**
     * Folder under the external storage root that updataApk gives the updater as its save path and
     * where the old package is deleted; computed when the activity object is constructed.
     */
    String APK_PATH = Environment.getExternalStorageDirectory() + "/com.privevel.jiankangpinpin.xiaozhibo";


    // 动态权限申请请求码
    int REQUEST_CODE_PERMISSIONS = 101;



    /**
     * Sets up the window and views, then either requests missing permissions and stops, or starts
     * the profile refresh, the URL lookup and the splash chain.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is added, so this
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        tablet = DeviceUtils.isTablet();
        // The theme is applied before setContentView so the inflated layout takes the pad or phone
        // style; tablets are locked to landscape and phones to portrait.
        if (tablet) {
            setTheme(R.style.StartingWindowThemePad);
            ScreenUtils.setLandscape(this);
        } else {
            setTheme(R.style.StartingWindowTheme);
            ScreenUtils.setPortrait(this);
        }
        setContentView(R.layout.activity_splash);
        rl_splash = findViewById(R.id.rl_splash);
        ivAdv = findViewById(R.id.image_adv);
        tvSeconds = findViewById(R.id.tvSeconds);
        context = this;
        preferenceUtils = new SharePreferenceUtils(context);

        // Tapping the countdown label ends the splash early; cancelling the timer first keeps its
        // onFinish from running getUpdata a second time.
        tvSeconds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) timer.cancel();
                getUpdata();
            }
        });


        String[] permissions = {//所需权限，如果有需要可以自己添加
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE,
        };


        // From Android 6.0 on, a single missing entry is enough to request the whole list and
        // return, which skips every later step here, including the profile refresh and the badge
        // reset; onRequestPermissionsResult then resumes only the URL lookup and the splash chain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //循环判断权限
            for (String s : permissions) {
                int i = checkSelfPermission(s);
                //判断是否已经授权--注意是"!="
                if (i != PackageManager.PERMISSION_GRANTED) {//判断是否已经授权
                    //申请全部权限
                    requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
                    return;
                }
            }
        }


        // This request does not return, so startup goes on while it is pending; its answer is told
        // apart in onRequestPermissionsResult by the first permission name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_CODE_PERMISSIONS);
            }
        }


        //   获取动态域名
        getAndroidJumpUrl();
        //  token存在 增加 页面请求
        getUserInfoLaste();
        // The splash chain starts here and runs alongside the profile refresh, so whether
        // getUserInfo sees freshly stored profile values depends on which response arrives first.
        getSplahStatus();
        //清除极光推送角标
        JPushInterface.setBadgeNumber(context, -1);

    }

    /**
     * Sends a request only when a token is stored; with no token nothing happens and the splash
     * chain alone decides the next screen.
     */
    private void getUserInfoLaste() {
        String SPTOKEN = SPStaticUtils.getString("sp_token");
        if (!StringUtils.isEmpty(SPTOKEN)) {
            OkHttpUtils
                    .post()
                    .url(HttpUtils.USERINFO)
                    .addHeader("token", SPTOKEN)
                    .build()
                    .execute(new StringCallback() {
                        // A failed refresh opens the login screen immediately, even while the
                        // splash chain is still running; the isFinishing checks further down stop
                        // that chain from opening a second screen afterwards.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getMessage().toString());
                            startActivity(new Intent(SplashActivity.this, MyLoginActivityA.class));
                            finish();
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            try {
                                Gson gson = new Gson();
                                UserEntity entity = gson.fromJson(response, UserEntity.class);
                                if (entity != null) {

                                    // Only code 1 updates storage; any other code opens nothing
                                    // and leaves the stored profile as it was, so startup
                                    // continues with the older values.
                                    if (entity.getCode() == 1) {
                                        UserEntity.DataBean data = entity.getData();
                                        SPStaticUtils.put("sp_loadType", 2);
                                        SPStaticUtils.put("sp_reload_or_firstIn", "2");
                                        SPStaticUtils.put("sp_id", data.getId() + "");//
                                        SPStaticUtils.put("sp_userName", data.getUsername());//用户名
                                        SPStaticUtils.put("sp_nickName", data.getNickname());
                                        SPStaticUtils.put("sp_mobile", data.getMobile());//手机
                                        SPStaticUtils.put("sp_avatar", data.getAvatar());//头像
                                        SPStaticUtils.put("sp_score", data.getScore() + "");//积分
                                        SPStaticUtils.put("sp_groupId", data.getGroup_id() + "");//用户组别
                                        SPStaticUtils.put("sp_merchantId", data.getMerchant_id() + "");//用户所属商户id
                                        SPStaticUtils.put("sp_companyId", data.getCompany_id() + "");//用户所属公司id
                                        SPStaticUtils.put("sp_shopId", data.getShop_id() + "");//用户所属门店id
                                        SPStaticUtils.put("sp_agentId", data.getAgent_id() + "");//用户所属代理商id
                                        // The value is kept in the field and in sp_userId, but
                                        // getUserInfo reads only the stored entry.
                                        userId = String.valueOf(data.getUser_id());
                                        SPStaticUtils.put("sp_liveId", data.getLive_id() + "");//用户所属直播间id
                                        SPStaticUtils.put("sp_userId", userId);//用户userId
                                        SPStaticUtils.put("sp_liveAuth", data.getLive_auth() + "");//是否有开播权限
                                        SPStaticUtils.put("sp_uploadAuth", data.getUpload_auth() + "");//是否有上传视频权限
                                        // The token from the response replaces the one just sent
                                        // in the header, so later requests use the refreshed
                                        // token.
                                        SPStaticUtils.put("sp_token", data.getToken());
                                        SPStaticUtils.put("sp_code", data.getCode());
                                        SPStaticUtils.put("sp_shopauth", data.getShop_auth()); //代理\门店
                                        SPStaticUtils.put("sp_createtime", data.getCreatetime() + "");
                                        SPStaticUtils.put("sp_expiretime", data.getExpiretime() + "");
                                        SPStaticUtils.put("sp_expires_in", data.getExpires_in() + "");
                                        SPStaticUtils.put("sp_binding_merchant_ids", data.getBinding_merchant_ids());//用户拥有关联的商户id
                                        SPStaticUtils.put("sp_binding_merchant_id", data.getBinding_merchant_id());//用户拥有关联的商户创建别名
                                        SPStaticUtils.put("sp_onlinestatus", data.getOnlinestatus());//用户的上线状态


                                    }
                                }
                            } catch (Exception e) {
                                // A parse error, or code 1 with a null data block (which throws on
                                // data.getId()), lands here and is handled like a network error.
                                ToastUtils.showShort(e.getMessage().toString());
                                startActivity(new Intent(SplashActivity.this, MyLoginActivityA.class));
                                finish();
                            }
                        }

                    });


        }
    }


    /**
     * Every outcome other than code 1, whether a network error, another code or an unparsable
     * body, skips the splash image and goes straight to the version check.
     */
    private void getSplahStatus() {//接口请求是否开启启动页面
        OkHttpUtils.post()
                .url(HttpUtils.GETAPPLAUNCHPAGESTATUS)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("主页面图片请求失败", e.getMessage());//开启启动页面，请求失败跳过广告页面
                        getUpdata();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            Gson gson = new Gson();
                            BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                            if (baseModle.getCode() == 1) {//1 开 0 关
                                getSplah();
                            } else {
                                getUpdata();
                            }

                        } catch (Exception e) {
                            getUpdata();
                        }

                    }
                });
    }

    /**
     * Here the meaning is inverted from the status call: code 0 skips the image, while any other
     * code shows it and starts the countdown.
     */
    private void getSplah() {//开启状态
        OkHttpUtils.post()
                .url(HttpUtils.GETAPPSTARTIMG)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed image request skips both the picture and the countdown.
                        getUpdata();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            Gson gson = new Gson();
                            BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                            if (baseModle.getCode() == 0) {
                                getUpdata();
                            } else {

                                // data holds a path relative to BASE_URL; the bundled pad or phone
                                // drawable is the error fallback and also the image shown when
                                // data is null.
                                if (baseModle.getData() != null) {//有图片
                                    if (tablet) {
                                        Glide.with(SplashActivity.this)
                                                .load(HttpUtils.BASE_URL + baseModle.getData())
                                                .error(R.drawable.splash_new_pad)
                                                .into(ivAdv);
                                    } else {
                                        Glide.with(SplashActivity.this)
                                                .load(HttpUtils.BASE_URL + baseModle.getData())
                                                .error(R.drawable.splash_new_phone)
                                                .into(ivAdv);
                                    }
                                } else {//没有，加载本地
                                    if (tablet) {
                                        Glide.with(SplashActivity.this)
                                                .load(R.drawable.splash_new_pad)
                                                .error(R.drawable.splash_new_pad)
                                                .into(ivAdv);
                                    } else {
                                        Glide.with(SplashActivity.this)
                                                .load(R.drawable.splash_new_phone)
                                                .error(R.drawable.splash_new_phone)
                                                .into(ivAdv);
                                    }
                                }
                                // Two seconds with one-second ticks: a first tick with about 1999
                                // ms left shows 1999/1000+1 = 2s, the next with about 999 ms shows
                                // 1s, and onFinish moves on to the version check.
                                timer = new CountDownTimer(2000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        tvSeconds.setText((millisUntilFinished / 1000 + 1) + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        // 倒数完成时跳转页面
                                        getUpdata();
                                    }
                                };
                                tvSeconds.setVisibility(View.VISIBLE);
                                timer.start();
                            }
                        } catch (Exception e) {
                            getUpdata();
                        }
                    }
                });
    }


    /**
     * Chooses the next screen from stored values: a stored sp_userId opens the main tabs after a
     * one-second pause; otherwise the login screen opens unless the flag is "1" and both a token
     * and a user id are found.
     */
    private void getUserInfo() {
        final String userId = SPStaticUtils.getString("sp_userId");
        if (TextUtils.isEmpty(userId)) {
        }
        if (StringUtils.isEmpty(userId)) {
            //userId 不存在，重新登录
            if (StringUtils.equals("1", SPStaticUtils.getString("sp_reload_or_firstIn"))) {
                // sp_userId is read a second time, so this branch opens the main tabs only if an
                // id was stored after the first read, for instance by the profile refresh
                // finishing in between.
                final String id = SPStaticUtils.getString("sp_userId");
                if (!StringUtils.isEmpty(SPStaticUtils.getString("sp_token")) && !StringUtils.isEmpty(id)) {
                    Intent intent = new Intent(context, TabMainActivity.class);
                    // getStringExtra returns null for a missing extra, so equals throws and the
                    // empty catch leaves the extra out; only a present, non-empty liveId or
                    // noticeid is passed on.
                    try {
                        if (!getIntent().getStringExtra("liveId").equals("")) {
                            intent.putExtra("liveId", getIntent().getStringExtra("liveId"));
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if (!getIntent().getStringExtra("noticeid").equals("")) {
                            intent.putExtra("noticeid", getIntent().getStringExtra("noticeid"));
                        }
                    } catch (Exception e) {

                    }
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(this, MyLoginActivityA.class));
                    finish();
                }
            } else {
                startActivity(new Intent(this, MyLoginActivityA.class));
                finish();
            }

        } else {
            try {
                // When reached from getUpdata's response callback, this pause runs on OkHttp's
                // worker thread rather than the UI thread.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("user==========", e.getMessage());
            }
            // the stored user's refresh may have failed and opened the login meanwhile
            if (isFinishing()) return;
            Intent intent = new Intent(context, TabMainActivity.class);
            // SINGLE_TOP, userId and type 0 are added only on this branch; the branch above passes
            // just the forwarded extras.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("userId", userId);
            intent.putExtra("type", 0);
            try {
                if (!getIntent().getStringExtra("liveId").equals("")) {
                    intent.putExtra("liveId", getIntent().getStringExtra("liveId"));
                }
            } catch (Exception e) {

            }
            try {
                if (!getIntent().getStringExtra("noticeid").equals("")) {
                    intent.putExtra("noticeid", getIntent().getStringExtra("noticeid"));
                }
            } catch (Exception e) {

            }
            startActivity(intent);
            finish();
        }

    }

    /**
     * Success is ignored, a failure reported through the callback shows a toast, and an exception
     * thrown by the call itself closes this screen.
     */
    private void login(String userid, String userSig) {
        try {
            TCUserMgr.getInstance().login(userid, userSig, new TCHTTPMgr.Callback() {
                @Override
                public void onSuccess(JSONObject response) {

                }

                @Override
                public void onFailure(int code, final String msg) {
                    ToastUtils.showShort("登录失败" + msg);
                }
            });
        } catch (Exception e) {
            finish();
        }

    }

    /**
     * Result codes 200 and 612 both continue to login, 610 and 611 stop silently, and unlisted
     * codes do nothing; a transport failure only shows a toast and a log entry.
     */
    private void register(String userid, String userSig) {
        TCUserMgr.getInstance().register(userid, userSig, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                int code = response.optInt("code", 0);
                String msg = response.optString("message", "");
                switch (code) {
                    case 200://注册成功
                        login(userid, userSig);//调用登录
                        break;
                    case 610://账号名字错误
                        break;
                    case 611://密码错误
                        break;
                    case 612://账户已存在
                        login(userid, userSig);//调用登录
                        break;
                }
            }

            @Override
            public void onFailure(int code, final String msg) {
                ToastUtils.showShort("注册失败 ：" + msg);
                Log.e("onFailure", "onFailure=" + msg);


            }
        });
    }


    /**
     * 更新应用途径
     *
     * @param updateInfo
     * @param newVersionUrl
     * @param versionCode
     */
    public void newUpdate(final String updateInfo, String newVersionUrl, int versionCode) {
        // Only the download URL and the update text reach the builder; the request is then handed
        // to UpdateManager with this activity.
        AppUpdate.Builder builder = new AppUpdate.Builder();
        AppUpdate appUpdate = builder.newVersionUrl(newVersionUrl).updateInfo(updateInfo).build();
        UpdateManager manager = new UpdateManager();
        manager.startUpdate(this, appUpdate);

    }

    /**
     * Every splash path ends here; it uses a fresh OkHttpClient with a plain GET instead of
     * OkHttpUtils, so both callbacks arrive on an OkHttp worker thread.
     */
    public void getUpdata() {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(HttpUtils.UPDATEAPP)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("主页面更新调用失败", e.getMessage());
                // The activity may already have finished, for example after a failed profile
                // refresh opened the login screen, so nothing more is started then.
                if (isFinishing()) return;
                // A failed version check goes to login, not to the main tabs, whatever user is
                // stored.
                startActivity(new Intent(SplashActivity.this, MyLoginActivityA.class));

                finish();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is kept as a string for both
                // logging and parsing.
                String json = response.body().string();
                Log.e("update========", json);
                if (isFinishing()) return;
                try {
                    Gson gson = new Gson();
                    UpdateModel upateModel = gson.fromJson(json, UpdateModel.class);
                    // A null model or any code other than 1 skips the version comparison and moves
                    // on to getUserInfo.
                    if (upateModel != null && upateModel.getCode() == 1) {
                        PackageManager pm = context.getPackageManager();
                        String version = upateModel.getData().getNewversion();
                        PackageInfo pi = null;
                        String localVersion;
                        try {
                            pi = pm.getPackageInfo(context.getPackageName(), 0);
                            localVersion = pi.versionName;
                            // Both version names go through TCUtils.versioncode and are compared
                            // with >, so only a strictly greater server value shows the update
                            // dialog; an equal or smaller one continues normally.
                            if (TCUtils.versioncode(version) > TCUtils.versioncode(localVersion)) {
                                final String message = upateModel.getData().getContent();
                                final String downloadUrl = upateModel.getData().getDownloadurl();
                                final int enforce = upateModel.getData().getEnforce();
                                // The dialog is built on the UI thread, hence runOnUiThread; the
                                // server's download path is relative and gets BASE_URL in front.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updataApk(message, HttpUtils.BASE_URL + downloadUrl, enforce);
                                    }
                                });
                            } else {
                                getUserInfo();
                            }
                        } catch (PackageManager.NameNotFoundException e) {

                        }

                    } else {
                        getUserInfo();
                    }
                } catch (Exception e) {
                    // Any exception here, including code 1 with a null data block, sends the user
                    // to login.
                    startActivity(new Intent(SplashActivity.this, MyLoginActivityA.class));
                    finish();
                }
            }
        });
    }

    /**
     * Configures and shows the update dialog; startup resumes through getUserInfo only when the
     * user cancels, while the download callbacks open no next screen.
     */
    private void updataApk(String message, String downloadUrl, final int enforce) {
        final UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setApkSaveName("jiankangpinpin");
        updateConfig.setApkSavePath(APK_PATH);
        updateConfig.setCheckWifi(true);
        updateConfig.setAlwaysShowDownLoadDialog(true);
        updateConfig.setNotifyImgRes(R.mipmap.ic_launcher);
        // enforce comes from the server: 0 gives an optional update, while any other value, say 1,
        // makes it forced.
        updateConfig.setForce(enforce != 0);
        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("CUSTOM");
        uiConfig.setCustomLayoutId(R.layout.custom_appupdate);
        UpdateAppUtils
                .getInstance()
                .apkUrl(downloadUrl)
                .updateTitle("更新提示")
                .updateContent(message)

                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setCancelBtnClickListener(new OnBtnClickListener() {
                    // Cancelling continues startup as if no newer version existed.
                    @Override
                    public boolean onClick() {
                        getUserInfo();
                        return false;
                    }
                })
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onStart() {
                        // Removes any file at the save path before a new download and again after
                        // a failed one, so no partial package is left behind.
                        deleteInstalledApk(updateConfig.getApkSavePath() + "/jiankangpinpin.apk");
                    }

                    @Override
                    public void onDownload(int progress) {

                    }

                    @Override
                    public void onFinish() {
                        ToastUtils.showShort("下载完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        deleteInstalledApk(updateConfig.getApkSavePath() + "/jiankangpinpin.apk");
                    }
                })
                .update();


    }

    private void deleteInstalledApk(String haveloadapk) {
        //删除已下载的安装包
        FileUtils.deleteFile(haveloadapk);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The toast depends on the first result alone; later entries in grantResults are not
        // inspected.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("请打开相关权限");
            }
            // A denial (storage is never granted from Android 13 on) does not hold the start; the
            // background-location answer comes after the start has gone on
            if (grantResults.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                // Both requests share REQUEST_CODE_PERMISSIONS, so the first permission name is
                // what identifies the full list; the profile refresh and badge reset from onCreate
                // are not repeated on this path.
                getAndroidJumpUrl();
                getSplahStatus();
            }
        }
    }


    // 获取跳转链接地址
    private void getAndroidJumpUrl() {
        // Loads the web-page addresses other screens use and writes them into static HttpUtils
        // fields; a failed request, another code or a parse error leaves the current values in
        // place.
        OkHttpUtils.post()
                .url(HttpUtils.APPSETTINGGETANDROIDJUMPURL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<GetAndroidJumpUrl>()).create();
                            GetAndroidJumpUrl androidJumpUrl = gson.fromJson(response, GetAndroidJumpUrl.class);
                            if (androidJumpUrl.getCode() == 1) {
                                // The fields are shared process-wide and nothing waits for this
                                // response, so a page opened before it arrives reads the earlier
                                // values.
                                HttpUtils.BASE_URL_LIVE_ROOM = androidJumpUrl.getData().getBaseUrl();
                                HttpUtils.MYUSERURL = androidJumpUrl.getData().getMyUser();
                                HttpUtils.MYSHOPURL = androidJumpUrl.getData().getShop();
                                HttpUtils.MYGOODITEM = androidJumpUrl.getData().getGoodItem();
                                HttpUtils.MYXIAODIAN = androidJumpUrl.getData().getXiaoDian();
                                HttpUtils.RECHARGE = androidJumpUrl.getData().getRecharge();
                                HttpUtils.MYPROFIT = androidJumpUrl.getData().getShouyi();
                                HttpUtils.ZHIBOSHOP = androidJumpUrl.getData().getZhiBoShop();
                                HttpUtils.MYGOODITEMNEW = androidJumpUrl.getData().getLiveGoodItem();
                                HttpUtils.MYCOUREITEM = androidJumpUrl.getData().getLiveCourItem();
                                HttpUtils.JKBRECHARGE = androidJumpUrl.getData().getPpbRecharge();
                                HttpUtils.CHOU_JIANG = androidJumpUrl.getData().getChoujiang();
                            }
                        } catch (Exception e) {
                            Log.e("==========", e.getMessage());
                        }
                    }
                });
    }
}
