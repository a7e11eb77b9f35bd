/*
 * Clearing the cache means dropping every registered preload task from the shared PreloadManager,
 * since no video data is kept anywhere.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.content.Context;

/**
 * 视频缓存：PreloadManager 不缓存（播放地址就是原地址），清缓存无事可做
 */
public class ProxyVideoCacheManager {
    public static void clearAllCache(Context context) {
        PreloadManager.getInstance(context).removeAllPreloadTask();
    }
}
