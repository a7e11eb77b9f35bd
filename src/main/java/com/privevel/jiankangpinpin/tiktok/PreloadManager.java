/*
 * Holds one process-wide registry of preload URLs, kept in insertion order together with the pager
 * position each was added for. No data is fetched or stored, so getPlayUrl() passes the raw URL
 * through and the pause and resume hooks do nothing.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 预加载任务：记下翻页器附近各页的视频地址。没有缓存代理，播放地址就是原地址
 */
public class PreloadManager {
    private static PreloadManager sPreloadManager;
    private final Map<String, Integer> mPreloadTasks = new LinkedHashMap<>();

    public static PreloadManager getInstance(Context context) {
        // The instance is created lazily on the first call; the context argument is neither used
        // nor kept.
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager();
        }
        return sPreloadManager;
    }

    public void addPreloadTask(String rawUrl, int position) {
        // Adding the same URL again overwrites its position but keeps its original place in the
        // LinkedHashMap order.
        mPreloadTasks.put(rawUrl, position);
    }

    public void removePreloadTask(String rawUrl) {
        mPreloadTasks.remove(rawUrl);
    }

    public String getPlayUrl(String rawUrl) {
        return rawUrl;
    }

    /** Preloading goes on again from the page shown (nothing to fetch: no cache here). */
    public void resumePreload(int position, boolean isReverseScroll) {
    }

    /** Preloading stops while the pager moves. */
    public void pausePreload(int position, boolean isReverseScroll) {
    }

    public void removeAllPreloadTask() {
        mPreloadTasks.clear();
    }
}
