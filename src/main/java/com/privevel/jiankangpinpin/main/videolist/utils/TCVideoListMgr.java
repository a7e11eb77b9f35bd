/*
 * Fetches room lists through one shared instance and turns them into TCVideoInfo objects for a
 * Listener. fetchLiveList and fetchVodList both post to their URL with no parameters and go
 * through fetch. Both therefore expect the same JSON shape: a code plus a data array of room
 * objects. Every call reports isLastPage as true, so callers get no paging.
 */
package com.privevel.jiankangpinpin.main.videolist.utils;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 直播间服务里正在开播的房间（fetchLiveList，userId 为 "user"+主播 id）和点播列表（fetchVodList）。
 * 结果在主线程交给 Listener；请求失败时 retCode 为 -1、列表为空
 */
public class TCVideoListMgr {
    /** 直播间服务的房间列表 */
    public static final String ROOM_LIST = "/api/version002/live/getRoomList";

    public interface Listener {
        void onVideoList(int retCode, ArrayList<TCVideoInfo> result, boolean isLastPage);
    }

    private static final TCVideoListMgr INSTANCE = new TCVideoListMgr();

    public static TCVideoListMgr getInstance() {
        return INSTANCE;
    }

    public void fetchLiveList(Context context, Listener listener) {
        fetch(HttpUtils.BASE_URL + ROOM_LIST, listener);
    }

    public void fetchVodList(Listener listener) {
        fetch(HttpUtils.VOD_LIST, listener);
    }

    private void fetch(String url, final Listener listener) {
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onVideoList(-1, new ArrayList<>(), true);
            }

            @Override
            public void onResponse(String response, int id) {
                ArrayList<TCVideoInfo> list = new ArrayList<>();
                int code = -1;
                try {
                    JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                    // Server code 1 is reported as retCode 0, and any other code passes through
                    // unchanged, for example 2 stays 2.
                    code = json.get("code").getAsInt() == 1 ? 0 : json.get("code").getAsInt();
                    JsonArray rooms = json.getAsJsonArray("data");
                    // If parsing fails partway, rooms already added stay in the list while code
                    // becomes -1; a non-object third entry leaves two rooms with retCode -1.
                    for (JsonElement e : rooms) {
                        JsonObject room = e.getAsJsonObject();
                        TCVideoInfo info = new TCVideoInfo();
                        info.userId = text(room, "userId");
                        info.groupId = text(room, "roomId");
                        info.liveId = text(room, "roomId");
                        info.title = text(room, "title");
                        info.nickname = text(room, "nickname");
                        info.playUrl = text(room, "playUrl");
                        info.frontCover = text(room, "cover");
                        list.add(info);
                    }
                } catch (Exception e) {
                    code = -1;
                }
                listener.onVideoList(code, list, true);
            }
        });
    }

    /**
     * Missing keys and JSON nulls become empty strings. A nested object or array value makes
     * getAsString throw, and the catch in onResponse turns that into retCode -1.
     */
    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
