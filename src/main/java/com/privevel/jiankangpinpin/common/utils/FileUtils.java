/*
 * Deletes a path only when it names an existing regular file, and reports whether the delete
 * succeeded.
 */
package com.privevel.jiankangpinpin.common.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // isFile is false for directories and missing paths, so those return false and nothing is
        // deleted.
        return file.isFile() && file.delete();
    }
}
