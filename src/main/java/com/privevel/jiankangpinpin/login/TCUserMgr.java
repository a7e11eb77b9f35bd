/*
 * Single shared entry point for the live account: the profile getters read straight from
 * SPStaticUtils, where the login left them. Each network method sends a form POST whose reply text
 * becomes a JSONObject for a TCHTTPMgr.Callback. login and register differ only in URL and both go
 * through request, and autoLogin reuses login with the stored user id and an empty signature.
 * uploadUserInfo sends avatar and nickname with the token header. A transport error, a reply that
 * is not valid JSON, or an exception thrown inside onSuccess all end in onFailure with code -1.
 */
package com.privevel.jiankangpinpin.login;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.jiankangpinpin.common.net.TCHTTPMgr;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 直播账号的登录、注册，结果以 JSON 交给回调
 */
public class TCUserMgr {

    /**
     * Created eagerly at class load, so getInstance needs no locking; the class keeps no other
     * fields.
     */
    private static final TCUserMgr INSTANCE = new TCUserMgr();

    public static TCUserMgr getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's id, nickname and avatar, as the login stored them. */
    public String getUserId() {
        return SPStaticUtils.getString("sp_userId");
    }

    public String getNickname() {
        return SPStaticUtils.getString("sp_nickName");
    }

    public String getAvatar() {
        return SPStaticUtils.getString("sp_avatar");
    }

    /** The user's picture for room covers: the app keeps none apart from the avatar. */
    public String getCoverPic() {
        return getAvatar();
    }

    /** The login's token; empty while no one is logged in. */
    public String getUserToken() {
        return SPStaticUtils.getString("sp_token");
    }

    /** Logs the live account in again with the stored user id; callback may be null. */
    public void autoLogin(final TCHTTPMgr.Callback callback) {
        // A null callback is replaced by one that ignores both outcomes, because request calls its
        // callback with no null check.
        login(getUserId(), "", callback != null ? callback : new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public void login(String userid, String userSig, TCHTTPMgr.Callback callback) {
        request(HttpUtils.LOGIN_URL, userid, userSig, callback);
    }

    public void register(String userid, String userSig, TCHTTPMgr.Callback callback) {
        request(HttpUtils.REGISTER, userid, userSig, callback);
    }

    /** 把资料页改过的头像和昵称告诉业务服务器（callback 可为 null） */
    public void uploadUserInfo(final TCHTTPMgr.Callback callback, String faceUrl, String nickname) {
        // Unlike request, this path sends the token header and tolerates a null callback on both
        // the error branch and the response branch.
        OkHttpUtils.post()
                .url(HttpUtils.MODIFY_USERINFO_URL)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("avatar", faceUrl)
                .addParams("nickname", nickname)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onFailure(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (callback == null) {
                            return;
                        }
                        // The parsed object is passed on without looking at any code inside it, so
                        // a server-side refusal still arrives through onSuccess.
                        try {
                            callback.onSuccess(new JSONObject(response));
                        } catch (Exception e) {
                            callback.onFailure(-1, e.getMessage());
                        }
                    }
                });
    }

    /**
     * callback must not be null here. No token header is sent, only userid and userSig as form
     * fields.
     */
    private void request(String url, String userid, String userSig, final TCHTTPMgr.Callback callback) {
        OkHttpUtils.post()
                .url(url)
                .addParams("userid", userid)
                .addParams("userSig", userSig)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onFailure(-1, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            callback.onSuccess(new JSONObject(response));
                        } catch (Exception e) {
                            callback.onFailure(-1, e.getMessage());
                        }
                    }
                });
    }
}
