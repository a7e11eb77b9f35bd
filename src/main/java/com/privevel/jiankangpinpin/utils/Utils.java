/*
 * Two independent helpers. The first shares a live room to a WeChat chat as a mini-program card
 * through the WeChat open SDK. The second turns an image picker's Uri into a File, copying content
 * Uris into the app cache.
 */
package com.privevel.jiankangpinpin.utils;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 分享直播间到微信小程序，选图结果的 Uri 转成文件
 */
public class Utils {

    /** 以小程序卡片分享直播间（path 为小程序页面，webpageUrl 为低版本微信打开的网页）；没装微信时提示 */
    public static void shareLiveToWx(String desc, String path, String coverUrl, String miniProgramId, String title, String webpageUrl) {
        // The API is created on the application context from the utility library, so no caller
        // context is needed, and the install check comes before anything is built.
        IWXAPI api = WXAPIFactory.createWXAPI(com.blankj.utilcode.util.Utils.getApp(), null);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl;
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = miniProgramId;
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each request's transaction id distinct.
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the card to a chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.registerApp("YOUR_WX_APP_ID");
        api.sendReq(req);
    }

    /** file:// 的 Uri 对应的文件 */
    public static File uriToFile(Uri uri) {
        return new File(uri.getPath());
    }

    /** Android 10 起：file:// 直接取文件，content:// 复制到缓存目录再取 */
    public static File uriToFileApiQ(Uri uri, Context context) {
        // A file Uri already names a path; any other scheme is read through the ContentResolver.
        if ("file".equals(uri.getScheme())) {
            return uriToFile(uri);
        }
        // The copy is named after the Uri's last path segment and overwrites an earlier copy with
        // the same name.
        File file = new File(context.getCacheDir(), uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Any failure while opening or copying returns null instead of a file.
            return null;
        }
    }
}
