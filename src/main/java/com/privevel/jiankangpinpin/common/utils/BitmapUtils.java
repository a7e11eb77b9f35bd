/*
 * Encodes a Bitmap as JPEG into an in-memory byte array at a quality the caller chooses.
 */
package com.privevel.jiankangpinpin.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 */
public class BitmapUtils {

    /** 按质量压成 JPEG 字节 */
    public static byte[] compressQuality(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bitmap.compress rejects a quality outside 0–100, and JPEG keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
