package com.privevel.jiankangpinpin.common.utils;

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
}
