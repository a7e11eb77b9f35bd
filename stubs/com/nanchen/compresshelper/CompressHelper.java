package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Stand-in for CompressHelper (not served): decodes an image file and scales it down to fit the
 * maximum width and height, keeping its aspect ratio.
 */
public class CompressHelper {
    private float maxWidth = 720f;
    private float maxHeight = 960f;

    private CompressHelper() {
    }

    public Bitmap compressToBitmap(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    public static class Builder {
        private final CompressHelper helper = new CompressHelper();

        public Builder(Context context) {
        }

        public Builder setMaxWidth(float maxWidth) {
            helper.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            helper.maxHeight = maxHeight;
            return this;
        }

        /** Kept for the callers; the result is a bitmap, so quality does not apply. */
        public Builder setQuality(int quality) {
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            return this;
        }

        public Builder setDestinationDirectoryPath(String path) {
            return this;
        }

        public CompressHelper build() {
            return helper;
        }
    }
}
