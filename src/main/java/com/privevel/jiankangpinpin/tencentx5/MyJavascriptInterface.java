/*
 * JavaScript bridge for a web page shown in a WebView: each method marked @JavascriptInterface can
 * be called from the page, and either returns a stored value, starts an activity, or calls an SDK
 * or server and acts on the reply. All methods use the Context given to the constructor, and
 * several cast it to one activity type (TabMainActivity, MarketActivity, ShopApplyActivity,
 * DrawActivity), so they only work when the bridge is attached from that host. Stored values come
 * from two places: the SharePreferenceUtils wrapper for keys such as user_id, and SPStaticUtils
 * for the "sp_" keys written at login, role switch and profile update. Server calls go through
 * OkHttpUtils, and the sign-out and role-switch requests send the "sp_token" value as a header.
 * WeChat payment, web sharing, mini-program sharing and authorization all create an IWXAPI per
 * call and register the app id before sending.
 */
package com.privevel.jiankangpinpin.tencentx5;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nanchen.compresshelper.CompressHelper;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.alipay.MyPayActivity;
import com.privevel.jiankangpinpin.anchor.OpenRoomActivity;
import com.privevel.jiankangpinpin.common.utils.BitmapUtils;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.common.utils.TCUtils;
import com.privevel.jiankangpinpin.dialog.TellPhoneDialog;
import com.privevel.jiankangpinpin.javascriptInterfaceUse.DistributorCheckVideoListActivity;
import com.privevel.jiankangpinpin.login.AgentRegisterActivity;
import com.privevel.jiankangpinpin.login.DistributorInfoUploadActivity;
import com.privevel.jiankangpinpin.login.MyLoginActivityA;
import com.privevel.jiankangpinpin.login.ResetpwdActivity;
import com.privevel.jiankangpinpin.login.TCUserMgr;
import com.privevel.jiankangpinpin.login.TeacherRegisterActivity;
import com.privevel.jiankangpinpin.login.model.BaseModleTwo;
import com.privevel.jiankangpinpin.login.model.UserEntity;
import com.privevel.jiankangpinpin.main.TabMainActivity;
import com.privevel.jiankangpinpin.main.QrCodeActivity;
import com.privevel.jiankangpinpin.main.ShopApplyActivity;
import com.privevel.jiankangpinpin.main.VieoPlayActivity;
import com.privevel.jiankangpinpin.main.FansAndFocusActivity;
import com.privevel.jiankangpinpin.main.model.ArticleNoReadNum;
import com.privevel.jiankangpinpin.main.model.MerchantInfo;
import com.privevel.jiankangpinpin.main.model.MiniProgramData;
import com.privevel.jiankangpinpin.main.videolist.AuthorPlaybackListActivity;
import com.privevel.jiankangpinpin.phonecontacts.SearchActivity;
import com.privevel.jiankangpinpin.playback.TCPlaybackActivity;
import com.privevel.jiankangpinpin.tiktok.DrawActivity;
import com.privevel.jiankangpinpin.tiktok.MarketActivity;
import com.privevel.jiankangpinpin.tiktok.TikTokUserListActivity;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;
import com.privevel.jiankangpinpin.tim.uikit.TUIKit;
import com.privevel.jiankangpinpin.tim.uikit.base.IUIKitCallBack;
import com.privevel.jiankangpinpin.tim.uikit.config.TUIKitConfigs;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.jiankangpinpin.uploadvideo.MyRecorderActivity;
import com.privevel.jiankangpinpin.uploadvideo.UplaodVideoListActivity;
import com.privevel.jiankangpinpin.utils.richtext.ui.NewActivity;
import com.privevel.jiankangpinpin.wxapi.PayUtils;
import com.privevel.jiankangpinpin.wxapi.WeiXinPayEntity;
import com.privevel.jiankangpinpin.wxapi.WxShareUtils;
import com.privevel.websocketim.activity.ChatActivity;
import com.privevel.websocketim.activity.UserInfo;
import com.privevel.websocketim.signature.GenerateTestUserSig;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * js调用原生代码
 */

public class MyJavascriptInterface extends X5WebViewActivity {
    /**
     * Last keyboard height read from TabMainActivity by getKeyboardHeight; kept as a public field
     * as well as being returned.
     */
    public String height = "";
    /**
     * Preference wrapper built once in the constructor; it supplies user_id, nickname, recommed,
     * money and avatar to the page.
     */
    private SharePreferenceUtils preferenceUtils;
    /**
     * Host passed to the constructor; it is used for every launch, toast, clipboard and SDK call,
     * and cast to a concrete activity where a method needs one.
     */
    private Context context;
    ResizeWebview mResizewebview;

    public void setResizeWebview(ResizeWebview mResizewebview) {
        this.mResizewebview = mResizewebview;
    }

    /**
     * Single-method callback that takes a JSON string; an instance is held only through
     * setResizeWebview.
     */
    public interface ResizeWebview {
        void resize(String json);
    }


    public MyJavascriptInterface(Context context) {
        // The bridge keeps this reference for its whole life, so the context has to stay valid
        // while the page can still call in.
        this.context = context;
        preferenceUtils = new SharePreferenceUtils(context);
    }

    @JavascriptInterface
    public String getKeyboardHeight() {
        // The cast requires the host to be a TabMainActivity; any other host makes this throw
        // ClassCastException instead of returning.
        height = ((TabMainActivity) context).height;
        return height;
    }

    /**
     * js，调用原生播放视频
     */
    @JavascriptInterface
    public void huifang(String url) {
        // Only the URL comes from the page; the member count is fixed at "0" and the pusher name
        // is empty.
        Intent intent = new Intent(context, TCPlaybackActivity.class);
        intent.putExtra("play_url", url);
        intent.putExtra("member_count", "0");
        intent.putExtra("pusher_name", "");
        context.startActivity(intent);
    }

    /**
     * js调用，录播管理
     */
    @JavascriptInterface
    public void huifangManage() {
        Intent intent = new Intent(context, AuthorPlaybackListActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpVideoMainpage() {
        Intent intent = new Intent(context, UserMainActivity.class);
        // Uses the current user's own id as authorId, so this always opens the user's own video
        // page; jumpUserMainPage takes the id from the page instead.
        intent.putExtra("authorId", preferenceUtils.getValue("user_id"));
        context.startActivity(intent);
    }

    /**
     * 跳转开店申请页面
     */
    @JavascriptInterface
    public void shopApply() {
        Intent intent = new Intent(context, ShopApplyActivity.class);
        // With CLEAR_TOP, if ShopApplyActivity is already in the task, the activities above it are
        // finished so that the application page ends up on top again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 前端修改信息后通知android更新信息
     */
    @JavascriptInterface
    public void updateUserinfo(String picurl, String nickname) {
        // The page passes a relative picture path: the IM profile and the local UserInfo get it
        // prefixed with HttpUtils.BASE_URL, while sp_avatar stores the relative path unchanged.
        Log.e("updateUserinfo",picurl + "---" + nickname);
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(nickname);
        v2TIMUserFullInfo.setFaceUrl(HttpUtils.BASE_URL + picurl);
        UserInfo.getInstance().setAvatar(HttpUtils.BASE_URL + picurl);
        UserInfo.getInstance().setName(nickname);
        // Asynchronous IM profile update; the TUIKit general config only picks up the new face URL
        // and nickname in onSuccess, so a failed update leaves the chat UI showing the old values.
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                Log.e("updateUserinfo",picurl + "---" + nickname);
            }

            @Override
            public void onSuccess() {
                // Guards the TUIKit config access so that an exception there is logged and does
                // not escape the SDK callback.
                try {
                    TUIKitConfigs.getConfigs().getGeneralConfig()
                            .setUserFaceUrl(HttpUtils.BASE_URL + picurl);
                    TUIKitConfigs.getConfigs().getGeneralConfig().setUserNickname(nickname);
                } catch (Exception e) {
                    Log.e("updateUserinfo",picurl + "---" + nickname);
                }
            }
        });
        // These writes run right away and do not wait for the IM callback, so the local copy is
        // updated even when setSelfInfo fails; "has_upload" is set to "yes" on every call.
        SPStaticUtils.put("sp_nickName", nickname);
        SPStaticUtils.put("sp_avatar", picurl);
        SPStaticUtils.put("has_upload", "yes");
        // Sends the full URL and nickname to the server through TCUserMgr, with null as the first
        // argument.
        TCUserMgr.getInstance().uploadUserInfo(null, HttpUtils.BASE_URL + picurl, nickname);
    }

    @JavascriptInterface
    public void finishShopApply() {
        Log.e("finishMarketPage", "finishMarketPage");
        // The instanceof check makes this a no-op on any host other than ShopApplyActivity.
        if (context instanceof ShopApplyActivity) {
            ((ShopApplyActivity) context).finish();
        }
    }

    /**
     * js调用，视频上传
     */
    @JavascriptInterface
    public void getVideoList() {
        Intent intent = new Intent(context, UplaodVideoListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//去掉activity栈中在它之前的所有的Activity
        context.startActivity(intent);
    }


    @JavascriptInterface
    public void finishMarketPage() {
        Log.e("finishMarketPage", "finishMarketPage");
        // Finishes the host only when it is a MarketActivity; finshPage does the same.
        if (context instanceof MarketActivity) {
            ((MarketActivity) context).finish();
        }
    }

    @JavascriptInterface
    public void imageClick(String src) {
        Log.e("imageClick", "----点击了图片");
        Log.e("src", src);
    }

    @JavascriptInterface
    public void textClick(String type, String item_pk) {
        // Both values must be non-empty before anything is logged; a null or "" from the page
        // returns silently.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(item_pk)) {
            return;
        }
        Log.e("textClick", "----点击了文字");
        Log.e("type", type);
        Log.e("item_pk", item_pk);
    }

    @JavascriptInterface
    public void startFunction() {
        // The no-argument and one-string overloads are told apart by how many arguments the page
        // passes.
        Log.e("startFunction", "----无参");
    }

    @JavascriptInterface
    public void startFunction(String params) {
        Log.e("startFunction", "----有参" + params);
    }

    @JavascriptInterface
    public String setNickName() {

        // Despite its name this sets nothing: it returns the stored "nickname" value to the page.
        return preferenceUtils.getValue("nickname");
    }

    @JavascriptInterface
    public String setUid() {

        // Returns the stored "user_id"; uid and uuid return the same key and also log it.
        return preferenceUtils.getValue("user_id");
    }

    @JavascriptInterface
    public String uid() {
        String value = preferenceUtils.getValue("user_id");
        Log.e("uid======", value);
        return value;
    }

    @JavascriptInterface
    public String uuid() {
        String value = preferenceUtils.getValue("user_id");
        Log.e("uuid======", value);
        return value;
    }

    //显示对联电话弹窗
    @JavascriptInterface
    @SuppressLint("MissingPermission")
    public void tel() {
        // Shows the phone dialog; this method requests no permission itself.
        TellPhoneDialog tellPhoneDialog = new TellPhoneDialog(context);
        tellPhoneDialog.show();
    }

    @JavascriptInterface
    @SuppressLint("MissingPermission")
    public void call(String phone) {
        // The cast requires a TabMainActivity host, because RxPermissions is built from that
        // activity to ask for CALL_PHONE at run time.
        RxPermissions rxPermissions = new RxPermissions(((TabMainActivity) context));
        rxPermissions.request(android.Manifest.permission.CALL_PHONE).subscribe(isSuccess -> {
            if (isSuccess) {
                // ACTION_CALL starts the call directly with the page-supplied number (for example
                // "tel:10086") and does not stop at the dialer first; that is why the permission
                // must be granted.
                Intent itDial = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + phone));
                context.startActivity(itDial);
            } else {
                // A denied permission only shows a toast, and errors in the permission stream are
                // just printed.
                Toast.makeText(context, "请打开手机通话权限", Toast.LENGTH_LONG).show();
            }
        }, Throwable::printStackTrace);


    }

    @JavascriptInterface
    public String setRecommed() {
        // Returns the stored "recommed" value unchanged.
        String value = preferenceUtils.getValue("recommed");
        Log.e("recommed======", value);
        return value;
    }

    @JavascriptInterface
    public String setMoney() {
        // Returns the stored "money" value as a string; no number parsing happens here.
        String value = preferenceUtils.getValue("money");
        Log.e("money======", value);
        return value;
    }

    /**
     * 产生二维码，跳转到活码页面
     */
    @JavascriptInterface
    public void screen() {
        Intent intent = new Intent(context, QrCodeActivity.class);
        // Passes the literal text "null", not a null reference, so QrCodeActivity always gets a
        // non-null extra; otherScreen passes a real code through the same key.
        intent.putExtra("qrCode", "null");
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void otherScreen(String code) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        // The page's code goes straight into the "qrCode" extra.
        intent.putExtra("qrCode", code);
        context.startActivity(intent);
    }

    /**
     * 一访问页面即跳转
     */
    @JavascriptInterface
    public void qrcodeGenerate() {
        Log.e("json======", "qrcodeGenerate");
        Intent intent = new Intent(context, QrCodeActivity.class);
        // SINGLE_TOP reuses QrCodeActivity when it is already on top of the task instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//栈顶重用模式
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void getWeiXinPay(String json) {
        // "1" marks a general payment and getWeiXinPayVideo writes "2"; it is written before the
        // install check, so it changes even when WeChat is missing and no payment starts.
        CacheDiskStaticUtils.put("payType", "1");
        Log.e("json======", "json==" + json);
        if (!TCUtils.isWeixinAvilible(context)) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        // The page's JSON is mapped onto WeiXinPayEntity; malformed JSON makes Gson throw, and
        // nothing after this line runs.
        WeiXinPayEntity weiXinEntity = new Gson().fromJson(json, WeiXinPayEntity.class);
        // A fresh API object is created and registered on every payment call, and the entity is
        // then handed to PayUtils to start the payment.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        Log.e("appId======",
              "appId==" + weiXinEntity.getAppid() + "," + "partnerId==" + weiXinEntity.getPartnerid() + "," + "prepayId==" + weiXinEntity.getPrepayid() + "," + "nonceStr==" + weiXinEntity.getNoncestr() + "," + "timeStamp==" + weiXinEntity.getTimestamp() + "," + "sign==" + weiXinEntity.getSign());
        PayUtils.weixinPay(msgApi, weiXinEntity);
    }

    @JavascriptInterface
    public void getWeiXinPayVideo(String json) {
        // Same flow as getWeiXinPay, except that the cached pay type is "2".
        CacheDiskStaticUtils.put("payType", "2");
        if (!TCUtils.isWeixinAvilible(context)) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        Log.e("json======", "json==" + json);
        // The parsed fields are logged and then passed to PayUtils.weixinPay unchanged.
        WeiXinPayEntity weiXinEntity = new Gson().fromJson(json, WeiXinPayEntity.class);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        Log.e("appId======",
              "appId==" + weiXinEntity.getAppid() + "," + "partnerId==" + weiXinEntity.getPartnerid() + "," + "prepayId==" + weiXinEntity.getPrepayid() + "," + "nonceStr==" + weiXinEntity.getNoncestr() + "," + "timeStamp==" + weiXinEntity.getTimestamp() + "," + "sign==" + weiXinEntity.getSign());
        PayUtils.weixinPay(msgApi, weiXinEntity);
    }

    /**
     * 点播
     */
    @JavascriptInterface
    public void getPayVieoUrl(String url, boolean play, boolean isPay, int time) {
        // When play is false the call does nothing; otherwise the URL, pay flag and time are
        // passed to the player as they came.
        if (play) {
            Intent intent = new Intent(context, VieoPlayActivity.class);
            intent.putExtra("time", time);
            intent.putExtra("ispay", isPay);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void getPayVieoUrlNew(String url, boolean play, boolean isPay, int time, int seekTime) {
        // Adds a seekTime extra and starts the player for a result with request code 1200, which
        // arrives in TabMainActivity; the cast requires that host.
        Log.e("getPayVieoUrlNew", "getPayVieoUrlNew" + seekTime);
        if (play) {
            Intent intent = new Intent(context, VieoPlayActivity.class);
            intent.putExtra("time", time);
            intent.putExtra("ispay", isPay);
            intent.putExtra("url", url);
            intent.putExtra("seekTime", seekTime);
            ((TabMainActivity) context).startActivityForResult(intent,1200);
        }
    }

    /**
     * 专门为市场准备的，播放页面不同于直播页面的点播
     */
    @JavascriptInterface
    public void getPayVieoUrlSc(String url, boolean play, boolean isPay, int time, int seekTime) {
        // Market version of getPayVieoUrlNew: same extras, but MarketActivity starts it with
        // request code 1201, so each host can tell its own player results apart.
        if (play) {
            Log.e("getPayVieoUrlSc", "getPayVieoUrlSc");
            Intent intent = new Intent(context, VieoPlayActivity.class);
            intent.putExtra("time", time);
            intent.putExtra("ispay", isPay);
            intent.putExtra("url", url);
            intent.putExtra("seekTime", seekTime);
            ((MarketActivity)context).startActivityForResult(intent,1201);
        }
    }

    /**
     * @param from_uid   用户自身id
     * @param to_uid     商家id
     * @param userAvatar 用户头像
     * @param to_name    商家名称
     */
    @JavascriptInterface
    public void jumpChat(String from_uid, String to_uid, String userAvatar, String to_name, String phone) {
        // Logs the arguments and hands them to loginIm, which opens the chat only after a
        // successful IM login.
        Log.e("phone===",from_uid+"=="+"from_uid,"+to_uid+"==to_uid,"+userAvatar+"=="+"userAvatar,"+to_name+"=="+"to_name==="+phone);
        loginIm(from_uid, to_uid, userAvatar, to_name, phone);
    }

    private void loginIm(String from_uid, final String to_uid, final String userAvatar, final String to_name, String phone) {
        // The IM account id is "user" plus the page's id (for example from_uid "42" gives
        // "user42"), while the chat screen gets "jpys42" as fromUserId.
        final String id = "user" + from_uid;
        UserInfo.getInstance().setUserId(id);
        // The user signature is generated on the device from the id and stored in UserInfo
        // together with it before login.
        String userSig = GenerateTestUserSig.genTestUserSig(id);
        UserInfo.getInstance().setUserSig(userSig);

        // Login is asynchronous; onError is empty, so a failed login opens nothing and shows
        // nothing to the user.
        TUIKit.login(id, userSig, new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
            }

            @Override
            public void onSuccess(Object data) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("toUserId", to_uid);
                intent.putExtra("toUserName", to_name);
                intent.putExtra("toUserAvatar", userAvatar);
                intent.putExtra("fromUserId", "jpys" + from_uid);
                intent.putExtra("phone", phone);
                // The sender's avatar comes from the stored "avatar" preference, not from the page
                // arguments.
                intent.putExtra("fromUserAvater", preferenceUtils.getValue("avatar"));
                context.startActivity(intent);
            }
        });
    }

    /**
     * @param title       消息标题
     * @param description 消息描述
     * @param url         消息链接
     * @param imgurl      缩略图的url
     * @param scene       分享场景，"0"或其他
     */
    @JavascriptInterface
    public void shareToWX(String title, String description, String url, String imgurl, String scene) {
        // A one-element array lets the anonymous Glide target store the decoded thumbnail from
        // inside its callback.
        final Bitmap[] bitmap = new Bitmap[1];
        try {
            // Glide loads the thumbnail asynchronously and the share is sent from the callback;
            // .error supplies the bundled send_img image when the URL cannot be loaded.
            Glide.with(context).load(imgurl).error(R.drawable.send_img).centerCrop()
                 .into(new SimpleTarget<Drawable>() {
                     @Override
                     public void onResourceReady(@NonNull Drawable resource,
                                                 @Nullable Transition<? super Drawable> transition) {
                         bitmap[0] = drawableToBitmap(resource);
                         // Scene "0" shares to a chat session and any other value shares to the
                         // timeline, so "1" or "" both go to the timeline.
                         WxShareUtils.shareWeb(context, "YOUR_WECHAT_APP_ID", title, description, url, bitmap[0], scene.equals("0") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                     }

                     @Override
                     public void onLoadFailed(@Nullable Drawable errorDrawable) {
                         // A failed load is sent through the success path with Glide's error
                         // drawable, so the share still goes out with the fallback image.
                         onResourceReady(errorDrawable, null);
                     }
                 });
            // the share goes once the thumbnail (or the error image) is there
            return;
        } catch (Exception e) {
            // Reached only if setting up the Glide request throws on the spot; the share then runs
            // right away with the bundled image decoded from resources.
            bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.send_img);
        }
        // Uses the same scene rule as the callback: "0" means session, anything else means
        // timeline.
        if (scene.equals("0")) {
            WxShareUtils.shareWeb(context, "YOUR_WECHAT_APP_ID", title, description, url, bitmap[0], SendMessageToWX.Req.WXSceneSession);
        } else {
            WxShareUtils.shareWeb(context, "YOUR_WECHAT_APP_ID", title, description, url, bitmap[0], SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    @JavascriptInterface
    public void shareToWX(String title, String description, String url, String imgurl) {
        //缩略图
        final Bitmap[] bitmap = new Bitmap[1];
        try {
            Glide.with(context).load(imgurl).error(R.drawable.send_img).centerCrop()
                 .into(new SimpleTarget<Drawable>() {
                     @Override
                     public void onResourceReady(@NonNull Drawable resource,
                                                 @Nullable Transition<? super Drawable> transition) {
                         bitmap[0] = drawableToBitmap(resource);
                         WxShareUtils.shareWeb(context, "YOUR_WECHAT_APP_ID", title, description, url, bitmap[0], SendMessageToWX.Req.WXSceneTimeline);
                     }

                     @Override
                     public void onLoadFailed(@Nullable Drawable errorDrawable) {
                         onResourceReady(errorDrawable, null);
                     }
                 });
            // the share goes once the thumbnail (or the error image) is there
            return;
        } catch (Exception e) {
            // Fallback image, used only when the Glide request could not be set up.
            bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.send_img);
        }

        WxShareUtils.shareWeb(context, "YOUR_WECHAT_APP_ID", title, description, url, bitmap[0], SendMessageToWX.Req.WXSceneTimeline);
    }

    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void shareMiniprogram(String json) {
        // Flow: parse the JSON into MiniProgramData, download the thumbnail to a file with Glide,
        // compress it, build a mini-program message and send it to a chat session; any failure on
        // the thumbnail path falls back to the bundled image.
        Log.e("shareMiniprogram", json);

        try {
            // A parse failure is caught by the outer catch and only logged, so no share is sent.
            MiniProgramData wxApplets = new Gson().fromJson(json, MiniProgramData.class);
            //缩略图
            final Bitmap[] bitmap = new Bitmap[1];
            try {
                // downloadOnly plus preload fetches the thumbnail into Glide's cache as a File; no
                // view target is involved, and the listener does all the work.
                Glide.with(context).downloadOnly().load(wxApplets.getThumbData())
                     .addListener(new RequestListener<File>() {
                         @Override
                         public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                     Target<File> target, boolean isFirstResource) {
                             // A failed download still shares, using the bundled image through
                             // shareErrorDefaultMIniprogram.
                             shareErrorDefaultMIniprogram(bitmap, wxApplets);
                             return false;
                         }

                         @Override
                         public boolean onResourceReady(File file, Object model, Target<File> target,
                                                        DataSource dataSource, boolean isFirstResource) {
                             // First pass: scale to at most 720x960 and encode as JPEG at quality
                             // 80 into the public Pictures directory, then decode back to a
                             // Bitmap.
                             Bitmap lastImg = new CompressHelper.Builder(context)
                                     .setMaxWidth(720.0f)  // 最大宽度720
                                     .setMaxHeight(960.0f) // 最大高度960
                                     .setQuality(80)    // 压缩质量80
                                     .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                                     .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                             Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                     .build().compressToBitmap(file);

                             //1.初始化一个WXMiniProgramObject，填充相关参数
                             WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                             miniProgramObj.webpageUrl = wxApplets
                                     .getWebpageUrl(); // 兼容低版本的网页链接
                             // Release type, so the card opens the published mini-program.
                             miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                             miniProgramObj
                                     .userName = wxApplets.getUserName(); // 小程序原始id
                             miniProgramObj
                                     .path = wxApplets.getPath();            // 小程序页面路径
                             //2.初始化一个WXMediaMessage对象，填充标题、描述
                             WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                             msg.title = wxApplets.getTitle();                    // 小程序消息title
                             msg.description = wxApplets
                                     .getDescrintion();            // 小程序消息desc
                             //对图片进行处理
                             msg.thumbData = BitmapUtils.compressQuality(lastImg, 50);
                             //3.构建一个Req
                             SendMessageToWX.Req req = new SendMessageToWX.Req();
                             // Gives each request a distinct transaction string made of
                             // "miniProgram" and the current millisecond count.
                             req.transaction = buildTransaction("miniProgram");   // 用于唯一标示一个请求
                             req.message = msg;
                             // WXSceneSession 是分享到微信好友
                             req.scene = SendMessageToWX.Req.WXSceneSession;

                             //4.调用api接口,发送数据到微信
                             IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
                             // Registering the app id right before sendReq is needed on this
                             // freshly created API object.
                             msgApi.registerApp("YOUR_WECHAT_APP_ID");  // 注册到微信
                             msgApi.sendReq(req);
                             // Returning false lets Glide go on with its normal delivery after
                             // this listener has sent the share.
                             return false;
                         }
                     }).preload();
            } catch (Exception e) {
                // If setting up the Glide request throws, the bundled thumbnail is used at once.
                shareErrorDefaultMIniprogram(bitmap, wxApplets);
            }
        } catch (Exception e) {
            Log.e("shareMiniprogram", e.getMessage());
        }
    }

    /**
     * 分享发生错误时使用默认缩略图分享
     */
    private void shareErrorDefaultMIniprogram(Bitmap[] bitmap, MiniProgramData wxApplets) {
        // The array is only a holder: the bundled send_img resource replaces anything in it before
        // the message is built.
        bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.send_img);
        //1.初始化一个WXMiniProgramObject，填充相关参数
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = wxApplets.getWebpageUrl(); // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = wxApplets.getUserName();     // 小程序原始id
        miniProgramObj.path = wxApplets.getPath();            // 小程序页面路径
        //2.初始化一个WXMediaMessage对象，填充标题、描述
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = wxApplets.getTitle();                    // 小程序消息title
        msg.description = wxApplets.getDescrintion();            // 小程序消息desc

        // The default thumbnail is converted with Util.bmpToByteArray, whereas the download path
        // uses BitmapUtils.compressQuality.
        msg.thumbData = Util.bmpToByteArray(bitmap[0], true);
        //3.构建一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");   // 用于唯一标示一个请求
        req.message = msg;
        // WXSceneSession 是分享到微信好友
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //4.调用api接口,发送数据到微信
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");  // 注册到微信
        msgApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives only the timestamp, otherwise the type is prefixed: "miniProgram" at
        // 1234 ms gives "miniProgram1234". Two calls in the same millisecond give the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    /**
     * drawable转bitmap
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap is sized from the drawable's intrinsic size, RGB_565 (2 bytes per pixel) for
        // opaque drawables and ARGB_8888 (4 bytes) otherwise; for 100x100 that is 20000 versus
        // 40000 bytes. A drawable without an intrinsic size reports -1, which makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                            drawable.getIntrinsicHeight(),
                                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        //注意，下面三行代码要用到，否则在View或者SurfaceView里的canvas.drawBitmap会看不到图
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into an empty rectangle and the bitmap would stay
        // blank.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @JavascriptInterface
    public void wxAuthorization() {
        // Asks WeChat to authorize with the snsapi_userinfo scope; WeChat returns the state string
        // with the response, and the result is not handled in this method.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");//自己填写appId

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        iwxapi.sendReq(req);
    }

    @JavascriptInterface
    public String getWxAuthorizationOpenId() {
        // Returns whatever has been stored under sp_wx_openid; it is never written in this class.
        return SPStaticUtils.getString("sp_wx_openid");
    }

    @JavascriptInterface
    public void CopyShopUrl(String url) {
        Log.d("url============", url);

        // The copy runs before the WeChat check, so the URL stays on the clipboard even when
        // WeChat is not installed.
        ClipboardManager manager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", url);
        manager.setPrimaryClip(clipData);
        if (!TCUtils.isWeixinAvilible(context)) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        try {
            Intent intent = new Intent();
            // Opens WeChat's launcher activity by explicit component with NEW_TASK, so it starts
            // in its own task; if that activity cannot be found, the exception is ignored and the
            // copied URL is all that happens.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {

        }
    }

    @JavascriptInterface
    public void jumpUserMainPage(String authorId) {
        Log.e("authorId=======", authorId);
        // Unlike jumpVideoMainpage, the author id comes from the page, so any user's page can be
        // opened.
        Intent intent = new Intent(context, UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public String getLoadUserId() {
        // Returns the login user id stored as sp_userId; changeRole replaces it on a successful
        // switch.
        return SPStaticUtils.getString("sp_userId");
    }

    @JavascriptInterface
    public String getLoadToken() {
        // Returns the session token stored as sp_token; it is also the header sent by signOut and
        // changeRole.
        return SPStaticUtils.getString("sp_token");
    }

    @JavascriptInterface
    public void openRoom() {
        Intent intent = new Intent(context, OpenRoomActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void uploadVideo() {
        Intent intent = new Intent(context, MyRecorderActivity.class);
        // CLEAR_TOP finishes any activities above an existing MyRecorderActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//去掉activity栈中在它之前的所有的Activity
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void signOut() {
        // Both outcomes log the user out locally: on a network error and after any response, all
        // SPStaticUtils values are cleared, the login screen starts, and the host is finished only
        // when it is a TabMainActivity.
        OkHttpUtils.post().url(HttpUtils.USERLOGOUT)
                   .addHeader("token", SPStaticUtils.getString("sp_token")).build()
                   .execute(new StringCallback() {
                       @Override
                       public void onError(Call call, Exception e, int id) {
                           SPStaticUtils.clear();
                           context.startActivity(new Intent(context, MyLoginActivityA.class));
                           if (!(context instanceof TabMainActivity)) {
                               return;
                           }
                           ((TabMainActivity) context).finish();
                       }

                       @Override
                       public void onResponse(String response, int id) {

                           try {
                               BaseModleTwo baseModle = new Gson()
                                       .fromJson(response, BaseModleTwo.class);
                               // A code other than 1 shows the server message, but the finally
                               // block still clears the local data; a parse failure is swallowed
                               // in the same way.
                               if (baseModle.getCode() != 1) {
                                   Toast.makeText(context, baseModle.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
                               }
                           } catch (Exception e) {
                           } finally {
                               SPStaticUtils.clear();
                               context.startActivity(new Intent(context, MyLoginActivityA.class));
                               if (!(context instanceof TabMainActivity)) {
                                   return;
                               }
                               ((TabMainActivity) context).finish();

                           }
                       }
                   });

    }

    /**
     * 跳转到我的粉丝
     *
     * @param value 我的关注还是我的粉丝
     */
    @JavascriptInterface
    public void startFocusAndFans(String value, String needActiviy) {
        Intent intent = new Intent(context, FansAndFocusActivity.class);
        // The value must be a decimal integer string ("1" gives jump=1); anything else throws
        // NumberFormatException before the activity starts.
        intent.putExtra("jump",Integer.parseInt(value));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void startDistributorCheckVideo() {
        context.startActivity(new Intent(context, DistributorCheckVideoListActivity.class));
    }


    @JavascriptInterface
    public void starVideoActivity(String json) {
        Intent intent = new Intent(context, TikTokUserListActivity.class);
        // The list always opens at index 0, and the page's JSON is passed on as a raw string for
        // the activity to parse.
        intent.putExtra("index", 0);
        intent.putExtra("list", json);
        context.startActivity(intent);
    }

  /**
   * 保存图片到相册
   * @param imgName 图片文件名
   * @param imgUrl 图片的URL
   */
  @JavascriptInterface
  public void saveImgForJs(final String imgName, final String imgUrl) {
    // An empty or null URL only shows a toast; otherwise the image is downloaded, written as a PNG
    // under DCIM/Camera, and handed to the handler to be added to the gallery.
    if (StringUtils.isEmpty(imgUrl)) {
      ToastUtils.showShort("请检查图片是否存在");
      return;
    }
    // The no-argument Handler binds to the Looper of the thread that calls this method, and
    // handleMessage runs there.
    Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);

        String path = (String) msg.obj;
        // The last path segment is the file name: ".../DCIM/Camera/a.png" gives "a.png", and the
        // gallery title becomes "a.png" followed by the current millis.
        String[] split = path.split("/");
      //拿取最后一个就是图片的名称
        String imageFileName = split[split.length-1];
        try {
          // 把文件插入到系统图库
          MediaStore.Images.Media
              .insertImage(context.getContentResolver(), path, imageFileName+System.currentTimeMillis(), null);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        // 发送广播，通知刷新图库的显示
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.parse("file://" + path)));

        Toast.makeText(context, "图片保存图库成功", Toast.LENGTH_LONG).show();
      }
    };
    //开启一个线程用于联网
    new Thread(new Runnable() {
      @Override
      public void run() {
        // 获取网络图片
        Glide.with(context).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull @NotNull Bitmap resource, @Nullable @org.jetbrains.annotations.Nullable Transition<? super Bitmap> transition) {
            String path = Environment.getExternalStorageDirectory().getPath();
            // The target is the camera folder under external storage, and the page's name gets
            // ".png" appended.
            File cameraDir = new File(path+"/DCIM/Camera");
            File file = new File(cameraDir, imgName+".png");

            try {
              // The canonical path must lie directly inside the camera folder; a name such as
              // "../x" resolves outside it, and the method returns without writing.
              if (!file.getCanonicalPath().startsWith(cameraDir.getCanonicalPath() + File.separator)) {
                return;
              }
              // 创建文件
              file.createNewFile();
              // 输出流
              FileOutputStream fos = new FileOutputStream(file);

              // 压缩图片
              resource.compress(Bitmap.CompressFormat.PNG,100,fos);

              // 通过handler更新UI
              Message msg = Message.obtain();
              msg.obj = file.getPath();
              // The path is handed to the handler, which inserts the file into the gallery and
              // shows the success toast.
              handler.sendMessage(msg);

              //保存了这个图片，然后关闭这个流
              fos.flush();
              fos.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        });

      }
    }).start();

  }

    //跳转设置群发消息
    @JavascriptInterface
    public void startSelectAddressee()
    {
        // Opens contact search in group-message mode ("qunfa").
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("msgType","qunfa");
        context.startActivity(intent);
    }

    //跳转到发送公共消息界面
    @JavascriptInterface
    public void sendMsg()
    {
        // Opens the rich-text editor in announcement mode ("gonggao").
        Intent intent = new Intent(context, NewActivity.class);
        intent.putExtra("msgType","gonggao");
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void finshPage() {
        // Same check as finishMarketPage: the host is finished only when it is a MarketActivity.
        if (context instanceof MarketActivity) {
            ((MarketActivity) context).finish();
        }
    }

    @JavascriptInterface
    public void finshLuckDrawPage() {
        // Finishes the host only when it is a DrawActivity; on any other host this does nothing.
        if (context instanceof DrawActivity) {
            ((DrawActivity) context).finish();
        }
    }

    @JavascriptInterface
    public void changeRole()
    {
        // Asks the server to switch the role of the stored user, sending the current token;
        // network errors are ignored silently.
        OkHttpUtils.post().url(HttpUtils.USERSWITCHROLE).addHeader("token",SPStaticUtils.getString("sp_token"))
                .addParams("userId",SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try{
                            UserEntity myLoginModel = new Gson().fromJson(response, UserEntity.class);
                            // On code 1 the new account data replaces the stored session,
                            // including sp_userId and sp_token, so later calls act as the new
                            // role.
                            if(myLoginModel.getCode() == 1) {
                                UserEntity.DataBean data = myLoginModel.getData();
                                // sp_loadType becomes 2 and sp_reload_or_firstIn becomes "1"
                                // before the app restarts.
                                SPStaticUtils.put("sp_loadType", 2);
                                SPStaticUtils.put("sp_reload_or_firstIn", "1");
                                SPStaticUtils.put("sp_id", data.getId() + "");
                                SPStaticUtils.put("sp_userName", data.getUsername());
                                SPStaticUtils.put("sp_nickName", data.getNickname());
                                SPStaticUtils.put("sp_mobile", data.getMobile());
                                SPStaticUtils.put("sp_avatar", data.getAvatar());
                                SPStaticUtils.put("sp_score", data.getScore() + "");
                                SPStaticUtils.put("sp_groupId", data.getGroup_id() + "");
                                SPStaticUtils.put("sp_merchantId", data.getMerchant_id() + "");
                                SPStaticUtils.put("sp_companyId", data.getCompany_id() + "");
                                SPStaticUtils.put("sp_shopId", data.getShop_id() + "");
                                SPStaticUtils.put("sp_agentId", data.getAgent_id() + "");
                                SPStaticUtils.put("sp_liveId", data.getLive_id() + "");
                                SPStaticUtils.put("sp_userId", String.valueOf(data.getUser_id()));
                                SPStaticUtils.put("sp_liveAuth", data.getLive_auth() + "");
                                SPStaticUtils.put("sp_uploadAuth", data.getUpload_auth() + "");
                                SPStaticUtils.put("sp_token", data.getToken());
                                SPStaticUtils.put("sp_code", data.getCode());
                                SPStaticUtils.put("sp_shopauth", data.getShop_auth());
                                SPStaticUtils.put("sp_binding_merchant_id", data.getBinding_merchant_id());
                                SPStaticUtils.put("sp_createtime", data.getCreatetime() + "");
                                SPStaticUtils.put("sp_expiretime", data.getExpiretime() + "");
                                SPStaticUtils.put("sp_expires_in", data.getExpires_in() + "");
                                SPStaticUtils.put("sp_binding_merchant_ids", data.getBinding_merchant_ids());
                                SPStaticUtils.put("sp_binding_merchant_id", data.getBinding_merchant_id());
                                SPStaticUtils.put("sp_onlinestatus", data.getOnlinestatus());
                                // Without a PackageManager the new data stays saved, but no
                                // restart happens.
                                PackageManager pm = context.getPackageManager();
                                if (null == pm) {
                                    LogUtils.e("null == packageManager");
                                    return;
                                }

                                Intent mStartActivity =
                                        pm.getLaunchIntentForPackage(context.getPackageName());
                                if (null != mStartActivity) {
                                    // Relaunches the app's launch activity with CLEAR_TOP so that
                                    // screens built for the old role are removed; any exception in
                                    // this branch is swallowed.
                                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(mStartActivity);
                                }
                            }else {
                                // Any code other than 1 only shows the server message and leaves
                                // the stored session as it was.
                                ToastUtils.showShort(myLoginModel.getMsg());
                            }
                        }catch (Exception e) {

                        }
                    }
                });
    }

    @JavascriptInterface
    public void updateRole(int role)
    {
        // Role 1 opens distributor info upload, 3 teacher registration and 4 agent registration;
        // any other value, for example 2, only shows a "coming soon" toast.
        if(role == 1) {
            Intent intent = new Intent(context, DistributorInfoUploadActivity.class);
            context.startActivity(intent);
        }else if(role == 3) {
            Intent intent = new Intent(context, TeacherRegisterActivity.class);
            context.startActivity(intent);
        }else if (role == 4) {
            Intent intent = new Intent(context, AgentRegisterActivity.class);
            context.startActivity(intent);
        }else {
            ToastUtils.showShort("敬请期待");
        }

    }

    @JavascriptInterface
    public void toChatActivity(String phone, String to_uid)
    {
        Log.e("toChatActivity",to_uid);
        // Fetches the target user's profile before opening the chat; a network error shows a retry
        // toast.
        OkHttpUtils.post().url(HttpUtils.PERSONINFO).addParams("userId", to_uid)
              .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络波动,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                MerchantInfo merchantInfo =
                        new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response,
                                MerchantInfo.class);
                if (merchantInfo.getCode() == 1) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    // The conversation id uses the same "user" prefix as loginIm; if the nickname
                    // is empty, the raw id is the chat title.
                    chatInfo.setId("user" + to_uid);
                    chatInfo.setChatName(TextUtils.isEmpty(merchantInfo.getData().getNickname())?to_uid:merchantInfo.getData().getNickname());
                    Intent intent = new Intent(context, com.privevel.websocketim.chatnew.ChatActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    // NEW_TASK lets the chat start from this callback for any kind of Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

        });

    }

    /**
     * 跳转到找回密码页面
     */
    @JavascriptInterface
    public void resetPassword()
    {
        // Opens the password reset screen with no extras.
        Intent intent = new Intent(context, ResetpwdActivity.class);
        context.startActivity(intent);
    }


    /**
     * 这里是更新底部导航的头条未读数
     */
    @JavascriptInterface
    public void updateTouTiaoNoReadNum()
    {
        // Asks the server for the user's unread article total and updates the badge on
        // TabMainActivity's tvMsg1; the casts require that host.
        OkHttpUtils.post()
                   .url(HttpUtils.ARTICLEGETNOTTOWATCHNUM)
                   .addParams("userId", SPStaticUtils.getString("sp_userId"))
                   .build()
                   .execute(new StringCallback() {
                       @Override
                       public void onError(Call call, Exception e, int id) {

                       }

                       @Override
                       public void onResponse(String response, int id) {
                           ArticleNoReadNum articleNoReadNum =
                                   new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, ArticleNoReadNum.class);
                           if (articleNoReadNum.getCode() == 1) {
                               int noReadCount = articleNoReadNum.getData().getTotal();
                               if (((TabMainActivity)context).tvMsg1 != null) {
                                   // Badge rule: a total above 99 shows "99+", 1 to 99 shows the
                                   // number, and 0 or less hides the badge; for example 150 gives
                                   // "99+" and 7 gives "7".
                                   if (noReadCount > 0) {
                                       ((TabMainActivity)context).tvMsg1.setVisibility(View.VISIBLE);
                                       if (noReadCount > 99) {
                                           ((TabMainActivity)context).tvMsg1.setText("99+");
                                       } else {
                                           ((TabMainActivity)context).tvMsg1.setText(noReadCount + "");
                                       }
                                   } else {
                                       ((TabMainActivity)context).tvMsg1.setVisibility(View.GONE);
                                   }
                               }
                           }else {
                               // A code other than 1 shows the server message and leaves the badge
                               // unchanged.
                               ToastUtils.showShort(articleNoReadNum.getMsg());
                           }
                       }
                   });
    }

    /**
     * 跳转到支付宝支付界面
     */
    @JavascriptInterface
    public void alipayUtil(String orderInfo)
    {
        // The page's order string is passed to MyPayActivity unchanged, and that activity carries
        // out the payment.
        Intent intent = new Intent(context, MyPayActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void showSource(String html) {
    }
}
