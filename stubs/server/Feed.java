package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in: the short-video feed's own calls. Watch time (`watch_times`: one
 * row a report; the percentage is the user's watched seconds against settings.watchTarget,
 * at most 100), comments and replies (`video_comments`, parent_id 0 for a comment; a video's
 * commentCount counts both) and the product a video shows (`video_products`: video_id, goods_id
 * of `shop_goods`).
 */
class Feed {

    static void register(Backend b) {
        b.route("video/shortVideoViewingTime", r -> {
            if (b.find("videos", "id", r.param("worksId")) == null) {
                return Backend.reply(0, "作品不存在", null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", r.param("userId"));
            row.addProperty("works_id", r.param("worksId"));
            row.addProperty("watch_time", Integer.parseInt(r.param("watchTime")));
            b.table("watch_times").add(row);
            return percentage(b, r.param("userId"));
        });
        b.route("video/totalTimeSpentViewingShortVideos", r -> percentage(b, r.param("userId")));
        b.route("Video/getWorkCommentList", r -> {
            JsonArray out = new JsonArray();
            for (int i = b.table("video_comments").size() - 1; i >= 0; i--) {
                JsonObject c = b.table("video_comments").get(i).getAsJsonObject();
                if (c.get("works_id").getAsString().equals(r.param("worksId")) && c.get("parent_id").getAsInt() == 0) {
                    JsonObject row = comment(b, c);
                    row.addProperty("sonList", replies(b, c.get("id").getAsString()).size() > 0 ? 1 : 0);
                    out.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", out.size());
            data.add("rows", Backend.page(out, r.param("page"), r.param("size")));
            return Backend.reply(1, "", data);
        });
        b.route("worksapi/getCommentReplyList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : replies(b, r.param("commentId"))) {
                out.add(comment(b, c.getAsJsonObject()));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", out.size());
            data.add("rows", out);
            return Backend.reply(1, "", data);
        });
        b.route("video/insertVideoComment", r -> add(b, r, "0"));
        b.route("Video/replyWorkComment", r -> {
            JsonObject parent = b.find("video_comments", "id", r.param("commentId"));
            if (parent == null || parent.get("parent_id").getAsInt() != 0
                    || !parent.get("works_id").getAsString().equals(r.param("worksId"))) {
                return Backend.reply(0, "评论不存在", null);
            }
            return add(b, r, r.param("commentId"));
        });
        b.route("video/getVieoProductInfo", r -> {
            JsonObject link = b.find("video_products", "video_id", r.param("videoId"));
            JsonObject goods = link == null ? null : b.find("shop_goods", "id", link.get("goods_id").getAsString());
            if (goods == null) {
                return Backend.reply(0, "该作品没有商品", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("product_id", goods.get("id").getAsString());
            data.addProperty("product_type", goods.get("type").getAsString());
            data.addProperty("name", goods.get("name").getAsString());
            data.addProperty("image", goods.get("image").getAsString());
            data.addProperty("special_price", goods.get("price").getAsString());
            return Backend.reply(1, "", data);
        });
    }

    private static JsonObject percentage(Backend b, String userId) {
        int seconds = 0;
        for (JsonElement e : b.table("watch_times")) {
            JsonObject row = e.getAsJsonObject();
            seconds += row.get("user_id").getAsString().equals(userId) ? row.get("watch_time").getAsInt() : 0;
        }
        int target = b.data.getAsJsonObject("settings").get("watchTarget").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("watch_time_percentage", String.valueOf(Math.min(100f, 100f * seconds / target)));
        return Backend.reply(1, "", data);
    }

    /** Adds a comment (parentId "0") or a reply; the answer is the video's new comment count. */
    private static JsonObject add(Backend b, Backend.Request r, String parentId) {
        JsonObject video = b.find("videos", "id", r.param("worksId"));
        if (video == null || b.find("users", "user_id", r.param("userId")) == null) {
            return Backend.reply(0, "作品或用户不存在", null);
        }
        if (r.param("content").trim().isEmpty()) {
            return Backend.reply(0, "评论内容不能为空", null);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", b.nextId("video_comments"));
        c.addProperty("works_id", r.param("worksId"));
        c.addProperty("user_id", r.param("userId"));
        c.addProperty("parent_id", Integer.parseInt(parentId));
        c.addProperty("content", r.param("content"));
        c.addProperty("createtime", System.currentTimeMillis());
        b.table("video_comments").add(c);
        video.addProperty("commentCount", video.get("commentCount").getAsInt() + 1);
        return Backend.reply(1, "评论成功", video.get("commentCount").getAsInt());
    }

    private static JsonArray replies(Backend b, String commentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.table("video_comments")) {
            if (e.getAsJsonObject().get("parent_id").getAsString().equals(commentId)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject comment(Backend b, JsonObject c) {
        JsonObject author = b.find("users", "user_id", c.get("user_id").getAsString());
        JsonObject row = new JsonObject();
        row.add("id", c.get("id"));
        row.add("content", c.get("content"));
        row.add("createtime", c.get("createtime"));
        JsonObject user = new JsonObject();
        user.addProperty("nickname", author.get("nickname").getAsString());
        user.addProperty("avatar", author.get("avatar").getAsString());
        row.add("user", user);
        return row;
    }
}
