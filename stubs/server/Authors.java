package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in: authors' pages (header, works, pinning), follows and fans, likes,
 * collected authors, watch logs and shop goods. Follows are rows {user_id, follow_id}: user_id
 * follows follow_id.
 */
class Authors {

    static void register(Backend b) {
        b.route("Video/workAuthorCenter", r -> {
            JsonObject author = b.find("users", "user_id", r.param("authorId"));
            if (author == null) {
                return Backend.reply(0, "用户不存在", null);
            }
            String id = author.get("user_id").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("nickname", author.get("nickname").getAsString());
            data.addProperty("avatar", author.get("avatar").getAsString());
            data.addProperty("bio", author.has("bio") ? author.get("bio").getAsString() : "");
            data.addProperty("countFans", rows(b, "follows", "follow_id", id).size());
            data.addProperty("countFollow", rows(b, "follows", "user_id", id).size());
            int clicks = 0;
            for (JsonObject v : rows(b, "videos", "user_id", id)) {
                clicks += v.get("clicklike").getAsInt();
            }
            data.addProperty("countClick", clicks);
            data.addProperty("isFollow", follows(b, r.param("userId"), id) ? 1 : 0);
            addShop(b, data, id);
            return Backend.reply(1, "", data);
        });
        b.route("Video/getAuthorWorkList", r -> {
            if (b.find("users", "user_id", r.param("authorId")) == null) {
                return Backend.reply(0, "用户不存在", null);
            }
            List<JsonObject> works = rows(b, "videos", "user_id", r.param("authorId"));
            works.sort((x, y) -> x.get("topweigh").getAsInt() != y.get("topweigh").getAsInt()
                    ? y.get("topweigh").getAsInt() - x.get("topweigh").getAsInt()
                    : y.get("id").getAsInt() - x.get("id").getAsInt());
            JsonArray out = new JsonArray();
            for (JsonObject v : works) {
                out.add(videoRow(b, v, r.param("userId")));
            }
            return Backend.reply(1, "", list(Backend.page(out, r.param("pageNum"), r.param("pageSize"))));
        });
        b.route("video/operaWorkTopStatus", r -> {
            JsonObject v = b.find("videos", "id", r.param("workId"));
            if (v == null || !v.get("user_id").getAsString().equals(r.param("userId"))) {
                return Backend.reply(0, "只能置顶自己的作品", null);
            }
            v.addProperty("topweigh", "1".equals(r.param("type")) ? 1 : 0);
            return Backend.reply(1, "1".equals(r.param("type")) ? "置顶成功" : "已取消置顶", null);
        });
        b.route("video/recordLookLog", r -> {
            if (b.find("videos", "id", r.param("worksId")) == null) {
                return Backend.reply(0, "作品不存在", null);
            }
            JsonObject log = new JsonObject();
            log.addProperty("user_id", r.param("userId"));
            log.addProperty("works_id", r.param("worksId"));
            b.table("look_logs").add(log);
            return Backend.reply(1, "", null);
        });
        b.route("video/operaWorksLike", r -> {
            JsonObject v = b.find("videos", "id", r.param("worksId"));
            if (v == null) {
                return Backend.reply(0, "作品不存在", null);
            }
            boolean liked = toggle(b, "likes", "works_id", r.param("userId"), r.param("worksId"), r.param("type"));
            v.addProperty("clicklike", Math.max(0, v.get("clicklike").getAsInt() + (liked ? 1 : -1)));
            return Backend.reply(1, liked ? "点赞成功" : "已取消点赞", v.get("clicklike").getAsInt());
        });
        b.route("video/operaUserWorksAccess", r -> {
            if (b.find("users", "user_id", r.param("worksId")) == null) {
                return Backend.reply(0, "用户不存在", null);
            }
            boolean on = toggle(b, "collects", "author_id", r.param("userId"), r.param("worksId"), r.param("type"));
            return Backend.reply(1, on ? "收藏成功" : "已取消收藏", null);
        });
        b.route("User/followUser", r -> {
            JsonObject me = b.user(r);
            if (me == null) {
                return Backend.reply(0, "登录已失效，请重新登录", null);
            }
            return follow(b, me.get("user_id").getAsString(), r.param("followId"), r.param("type"));
        });
        b.route("video/operaWorksFollow", r -> follow(b, r.param("userId"), r.param("followerId"), r.param("type")));
        b.route("video/getAuthorFansList", r -> people(b, r, "follow_id", "user_id"));
        b.route("video/getAuthorFollowList", r -> people(b, r, "user_id", "follow_id"));
        b.route("personshop/getShopGoodsIist", r -> {
            JsonArray goods = new JsonArray();
            for (JsonObject g : rows(b, "shop_goods", "shop_id", r.param("shopId"))) {
                if ("1".equals(g.get("type").getAsString())) {
                    goods.add(g);
                }
            }
            return Backend.reply(1, "", list(Backend.page(goods, r.param("pageNum"), r.param("pageSize"))));
        });
    }

    /** Follows (type 1) or unfollows (type 2) the other user. */
    private static JsonObject follow(Backend b, String me, String other, String type) {
        if (b.find("users", "user_id", other) == null) {
            return Backend.reply(0, "用户不存在", null);
        }
        if (me.equals(other)) {
            return Backend.reply(0, "不能关注自己", null);
        }
        if (follows(b, me, other) == "1".equals(type)) {
            return Backend.reply(0, "1".equals(type) ? "已关注" : "还没有关注", null);
        }
        toggle(b, "follows", "follow_id", me, other, type);
        return Backend.reply(1, "1".equals(type) ? "关注成功" : "已取消关注", null);
    }

    /** Sets or clears the row {user_id, field: target}; type 1 sets. True if it is set now. */
    private static boolean toggle(Backend b, String table, String field, String userId, String target, String type) {
        JsonArray t = b.table(table);
        for (int i = t.size() - 1; i >= 0; i--) {
            JsonObject row = t.get(i).getAsJsonObject();
            if (row.get("user_id").getAsString().equals(userId) && row.get(field).getAsString().equals(target)) {
                t.remove(i);
            }
        }
        if ("1".equals(type)) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty(field, target);
            t.add(row);
        }
        return "1".equals(type);
    }

    /** The fans (key follow_id) or follows (key user_id) of authorId, each as the other user. */
    private static JsonObject people(Backend b, Backend.Request r, String key, String other) {
        if (b.find("users", "user_id", r.param("authorId")) == null) {
            return Backend.reply(0, "用户不存在", null);
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : rows(b, "follows", key, r.param("authorId"))) {
            JsonObject u = b.find("users", "user_id", f.get(other).getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("follower_id", u.get("user_id").getAsString());
            row.addProperty("isFollow", follows(b, r.param("userId"), u.get("user_id").getAsString()) ? 1 : 0);
            row.add("user", brief(u));
            out.add(row);
        }
        return Backend.reply(1, "", list(Backend.page(out, r.param("pageNum"), r.param("pageSize"))));
    }

    static JsonObject videoRow(Backend b, JsonObject v, String viewer) {
        JsonObject row = v.deepCopy();
        String authorId = v.get("user_id").getAsString();
        row.addProperty("image", b.baseUrl() + v.get("image").getAsString());
        row.addProperty("play_url", b.baseUrl() + v.get("play_url").getAsString());
        row.addProperty("isLike", has(b, "likes", "works_id", viewer, v.get("id").getAsString()) ? 1 : 0);
        row.addProperty("isFollow", follows(b, viewer, authorId) ? 1 : 0);
        JsonObject user = brief(b.find("users", "user_id", authorId));
        addShop(b, user, authorId);
        row.addProperty("shop_goods_count", user.remove("shop_goods_count").getAsInt());
        row.addProperty("shop_course_count", user.remove("shop_course_count").getAsInt());
        row.add("user", user);
        return row;
    }

    /** shop_id (0 if none) and the shop's goods and course counts. */
    static void addShop(Backend b, JsonObject into, String userId) {
        JsonObject shop = b.find("shops", "user_id", userId);
        int goods = 0, courses = 0;
        if (shop != null) {
            for (JsonObject g : rows(b, "shop_goods", "shop_id", shop.get("id").getAsString())) {
                if ("1".equals(g.get("type").getAsString())) {
                    goods++;
                } else {
                    courses++;
                }
            }
        }
        into.addProperty("shop_id", shop == null ? 0 : shop.get("id").getAsInt());
        into.addProperty("shop_goods_count", goods);
        into.addProperty("shop_course_count", courses);
    }

    private static JsonObject brief(JsonObject u) {
        JsonObject out = new JsonObject();
        out.addProperty("id", u.get("user_id").getAsString());
        out.addProperty("nickname", u.get("nickname").getAsString());
        out.addProperty("avatar", u.get("avatar").getAsString());
        return out;
    }

    static boolean follows(Backend b, String userId, String other) {
        return has(b, "follows", "follow_id", userId, other);
    }

    private static boolean has(Backend b, String table, String field, String userId, String target) {
        for (JsonObject row : rows(b, table, "user_id", userId)) {
            if (row.get(field).getAsString().equals(target)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> rows(Backend b, String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return data;
    }
}
