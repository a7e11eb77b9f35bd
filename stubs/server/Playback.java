package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in: one's live room (rooms), its saved playbacks (playbacks: id,
 * user_id, live_id, title, play_url, fileid, starttime, createtime in seconds) and the raw
 * recordings (recordings: fileId, user_id, type 1 phone / 2 camera, starttime, basicInfo
 * {name, mediaUrl}). A recording is unsaved while no playback has its fileId. Paths under /files/
 * go out as full URLs of this server.
 */
class Playback {

    static void register(Backend b) {
        Backend.Route list = r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("playbacks")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("live_id").getAsString().equals(r.param("liveId"))) {
                    JsonObject row = p.deepCopy();
                    row.addProperty("play_url", url(b, p.get("play_url").getAsString()));
                    rows.add(row);
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                newest.add(rows.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", newest.size());
            data.add("rows", r.param("page").isEmpty() ? newest : Backend.page(newest, r.param("page"), r.param("size")));
            return Backend.reply(1, "", data);
        };
        b.route("playback/getPlayBackList", list);
        b.route("playbackapi/getPlayBackList", list);
        b.route("playback/getVodUrl", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("recordings")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("user_id").getAsString().equals(r.param("userId")) && v.get("type").getAsString().equals(r.param("type"))
                        && b.find("playbacks", "fileid", v.get("fileId").getAsString()) == null) {
                    JsonObject row = v.deepCopy();
                    row.getAsJsonObject("basicInfo").addProperty("mediaUrl", url(b, v.getAsJsonObject("basicInfo").get("mediaUrl").getAsString()));
                    rows.add(row);
                }
            }
            int size = r.param("size").isEmpty() ? 10 : Integer.parseInt(r.param("size"));
            JsonObject data = new JsonObject();
            data.addProperty("totalPage", (rows.size() + size - 1) / size);
            data.add("data", Backend.page(rows, r.param("page"), r.param("size")));
            return Backend.reply(1, "", data);
        });
        b.route("playback/addPlaybackInfo", r -> {
            if (b.find("rooms", "id", r.param("liveId")) == null) {
                return Backend.reply(0, "直播间不存在", null);
            }
            if (b.find("recordings", "fileId", r.param("fileId")) == null) {
                return Backend.reply(0, "录播不存在", null);
            }
            if (b.find("playbacks", "fileid", r.param("fileId")) != null) {
                return Backend.reply(0, "该录播已保存", null);
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", b.nextId("playbacks"));
            p.addProperty("user_id", r.param("userId"));
            p.addProperty("live_id", r.param("liveId"));
            p.addProperty("title", r.param("title"));
            String playUrl = r.param("play_url");
            p.addProperty("play_url", playUrl.startsWith(b.baseUrl()) ? playUrl.substring(b.baseUrl().length()) : playUrl);
            p.addProperty("fileid", r.param("fileId"));
            p.addProperty("starttime", r.param("starttime"));
            p.addProperty("createtime", System.currentTimeMillis() / 1000);
            b.table("playbacks").add(p);
            return Backend.reply(1, "保存成功", null);
        });
        b.route("playback/delPlaybackInfo", r -> {
            JsonObject p = b.find("playbacks", "id", r.param("playId"));
            if (p == null || !p.get("live_id").getAsString().equals(r.param("liveId"))
                    || !p.get("user_id").getAsString().equals(r.param("userId"))) {
                return Backend.reply(0, "回放不存在", null);
            }
            b.table("playbacks").remove(p);
            return Backend.reply(1, "删除成功", null);
        });
    }

    /** A path of this server as a full URL; other URLs as they are. */
    private static String url(Backend b, String path) {
        return path.startsWith("/") ? b.baseUrl() + path : path;
    }
}
