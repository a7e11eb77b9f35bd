package com.privevel.jiankangpinpin.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 通用工具
 */
public class TCUtils {

    /**
     * 版本号 "x.y.z" 转成可比较的数字，每段占三位
     */
    public static long versioncode(String version) {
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
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
