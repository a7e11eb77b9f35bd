/*
 * Helpers for preparing images for sharing.
 */
package com.privevel.jiankangpinpin.tencentx5;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的小工具
 */
public class Util {

    /** 图片转 PNG 字节，needRecycle 时随后回收图片 */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. When needRecycle is true, the
        // bitmap must not be used after this call.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
