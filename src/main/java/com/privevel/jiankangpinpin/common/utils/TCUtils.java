/*
 * Static helpers for the live-streaming screens, covering an app-installed check, version numbers,
 * file and URI paths, the device id and text clipping. They also load images with Glide against
 * HttpUtils.BASE_URL, check camera and microphone permissions, and show a kick-out alert that
 * restarts at MyLoginActivityA. The methods are independent, and none of them keeps state.
 */
package com.privevel.jiankangpinpin.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privevel.jiankangpinpin.login.MyLoginActivityA;

import java.io.File;

/**
 * 通用工具
 */
public class TCUtils {

    /** 是否装了微信 */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 版本号 "x.y.z" 转成可比较的数字，每段占三位
     */
    public static long versioncode(String version) {
        // Each dot-separated part takes three decimal digits, e.g. "1.2.3" gives 1002003 and "1.2"
        // gives 1002000. Parts past the third are ignored, and ordering holds only while each part
        // stays below 1000. A non-numeric part throws NumberFormatException.
        String[] parts = version.trim().split("\\.");
        long code = 0;
        for (int i = 0; i < 3; i++) {
            code = code * 1000 + (i < parts.length ? Long.parseLong(parts[i]) : 0);
        }
        return code;
    }

    /** The file name at the end of a path, e.g. "/a/b/c.jpg" gives "c.jpg". */
    public static String getName(String filePath) {
        return new File(filePath).getName();
    }

    /** The file path behind a file:// URI or a media content:// URI; null if there is none. */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Reads the DATA column of the first row, and try-with-resources closes the cursor. A null
        // cursor, a missing row or a thrown error all give null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** 本机的 id（还没有用户 id 时用） */
    public static String getId(Context context) {
        // ANDROID_ID is read from Settings.Secure and needs no permission.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 超过 max 个字时截断并加“...” */
    public static String getLimitString(String source, int max) {
        if (source == null) {
            return "";
        }
        // Length counts UTF-16 units, e.g. ("abcdef", 4) gives "abcd..." while ("abc", 4) stays
        // "abc".
        return source.length() > max ? source.substring(0, max) + "..." : source;
    }

    /** 加载图片，以 / 开头的路径接在 BASE_URL 后；没有或加载失败时显示 defResId */
    public static void showPicWithUrl(Context context, ImageView view, String url, int defResId) {
        // A null or empty url skips Glide and shows the fallback resource at once.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defResId);
            return;
        }
        // E.g. "/img/a.png" loads from HttpUtils.BASE_URL + "/img/a.png", while a full URL loads
        // unchanged.
        Glide.with(context).load(url.startsWith("/") ? HttpUtils.BASE_URL + url : url).error(defResId).into(view);
    }

    /** 直播间背景：封面图，没有或加载失败时显示 defResId */
    public static void blurBgPic(Context context, ImageView view, String url, int defResId) {
        showPicWithUrl(context, view, url, defResId);
    }

    /** 摄像头和麦克风都已授权时为 true，否则申请（请求码 100）并返回 false */
    public static boolean checkRecordPermission(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested together even when only one is missing. The
                // answer arrives in the Activity's onRequestPermissionsResult with request code
                // 100.
                activity.requestPermissions(permissions, 100);
                return false;
            }
        }
        return true;
    }

    /** 帐号在别处登录：提示后回到登录页 */
    public static void showKickOut(Context context) {
        // setCancelable(false) forces the user to press the button. NEW_TASK with CLEAR_TASK
        // empties the back stack so the login screen stands alone, and NEW_TASK also lets a
        // non-Activity context start it.
        new AlertDialog.Builder(context)
                .setMessage("您的帐号已在其他地方登录")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> context.startActivity(new Intent(context, MyLoginActivityA.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)))
                .show();
    }
}
