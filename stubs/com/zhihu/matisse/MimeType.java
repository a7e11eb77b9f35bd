package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for Matisse's MimeType (the picker library is not served by any registry): the image
 * types the app asks for, with their file extensions.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png");

    final String mimeType;
    final String[] extensions;

    MimeType(String mimeType, String... extensions) {
        this.mimeType = mimeType;
        this.extensions = extensions;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    /** Whether a file name has one of this type's extensions. */
    public boolean matches(String fileName) {
        for (String e : extensions) {
            if (fileName.toLowerCase().endsWith("." + e)) {
                return true;
            }
        }
        return false;
    }
}
