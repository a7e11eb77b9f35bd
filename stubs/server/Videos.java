package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

/**
 * Part of the backend stand-in: posting short videos. It also answers the two media hosts the app
 * names (HttpUtils.SHORT_UPLOAD_URL and SHORT_UPLOAD_LIST_URL, pointed here by jkpp.upload.url and
 * jkpp.upload.list.url): the upload stores the file under files/uploads/ with a row in the uploads
 * table (the cover is the placeholder files/cover.png: no frame is taken from the file), and the
 * list gives a user's uploads. Video/addvideo registers an upload in the videos table, the authors'
 * works. The shop's goods (type 1) and courses (type 2) for the product pickers come from
 * shop_goods: one on show in a room now live (a row of live_products) answers live_status 1 with
 * its product_hour and the seconds left until the row's end, others live_status 0 with an empty
 * live_info; a shop is the shopId given, else the user's own.
 */
class Videos {

    static final String UPLOAD = "/admin.php/uploadapi/save";
    static final String LIST = "video/list";

    static void register(Backend b) {
        b.route(UPLOAD, r -> {
            if (!r.files.containsKey("video") || b.find("users", "user_id", r.param("user_id")) == null) {
                return error("没有视频文件或用户不存在");
            }
            String file = "/files/uploads/" + UUID.randomUUID() + "-" + r.fileNames.get("video");
            Path path = Paths.get("stubs/server", file);
            Files.createDirectories(path.getParent());
            Files.write(path, r.files.get("video"));
            JsonObject row = new JsonObject();
            row.addProperty("video_id", String.valueOf(b.table("uploads").size() + 1));
            row.addProperty("user_id", r.param("user_id"));
            row.addProperty("desc", r.param("desc"));
            row.addProperty("url", b.baseUrl() + file);
            row.addProperty("pic", b.baseUrl() + "/files/cover.png");
            b.table("uploads").add(row);
            JsonObject reply = new JsonObject();
            reply.addProperty("error", 1);
            reply.add("msg", row);
            return reply;
        });
        b.route(LIST, r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("uploads")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("user_id").getAsString().equals(r.param("user_id"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", u.get("video_id").getAsString());
                    row.addProperty("title", u.get("desc").getAsString());
                    row.addProperty("image", u.get("pic").getAsString());
                    row.addProperty("play_url", u.get("url").getAsString());
                    rows.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            return Backend.reply(1, "", data);
        });
        b.route("Video/addvideo", r -> {
            if (b.find("users", "user_id", r.param("userId")) == null) {
                return Backend.reply(0, "用户不存在", null);
            }
            if (r.param("title").isEmpty() || r.param("play_url").isEmpty()) {
                return Backend.reply(0, "缺少标题或视频地址", null);
            }
            JsonObject v = new JsonObject();
            v.addProperty("id", b.nextId("videos"));
            v.addProperty("user_id", r.param("userId"));
            v.addProperty("title", r.param("title"));
            v.addProperty("image", local(b, r.param("image")));
            v.addProperty("play_url", local(b, r.param("play_url")));
            v.addProperty("clicklike", 0);
            v.addProperty("commentCount", 0);
            v.addProperty("topweigh", 0);
            v.addProperty("createtime", System.currentTimeMillis() / 1000);
            for (String key : new String[]{"type", "cms_id", "producttype", "productId", "productStatus"}) {
                v.addProperty(key, r.param(key));
            }
            b.table("videos").add(v);
            return Backend.reply(1, "发布成功", null);
        });
        b.route("personshop/getShopGoodsIistOnOpenLive", r -> products(b, r, "1"));
        b.route("personshop/getShopCourseIistOnOpenLive", r -> products(b, r, "2"));
    }

    /** One page of the shop's products of that type; code 0 when the page is empty. */
    private static JsonObject products(Backend b, Backend.Request r, String type) {
        JsonObject shop = b.find("shops", "id", r.param("shopId"));
        if (shop == null) {
            shop = b.find("shops", "user_id", r.param("userId"));
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.table("shop_goods")) {
            JsonObject g = e.getAsJsonObject();
            if (shop != null && g.get("shop_id").getAsString().equals(shop.get("id").getAsString())
                    && g.get("type").getAsString().equals(type)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", g.get("id").getAsString());
                row.addProperty("title", g.get("name").getAsString());
                row.addProperty("image", g.get("image").getAsString());
                row.addProperty("special_price", g.get("price").getAsString());
                row.addProperty("original_price", g.get("price").getAsString());
                JsonObject shown = shown(b, g);
                JsonObject info = new JsonObject();
                if (shown != null) {
                    info.addProperty("product_hour", shown.get("product_hour").getAsString());
                    long left = Live.endtime(shown) - System.currentTimeMillis() / 1000;
                    info.addProperty("millisecond_time", String.valueOf(Math.max(0, left)));
                }
                row.addProperty("live_status", shown == null ? 0 : 1);
                row.add("live_info", info);
                rows.add(row);
            }
        }
        JsonArray page = Backend.page(rows, r.param("pageNum"), r.param("pageSize"));
        JsonObject data = new JsonObject();
        data.add("rows", page);
        return page.size() == 0 ? Backend.reply(0, "没有数据", null) : Backend.reply(1, "", data);
    }

    /** The live_products row that shows the goods in a room now live, or null. */
    private static JsonObject shown(Backend b, JsonObject goods) {
        for (JsonElement e : b.table("live_products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("product_id").getAsString().equals(goods.get("id").getAsString())
                    && p.get("product_type").getAsString().equals(goods.get("type").getAsString())) {
                JsonObject room = b.find("rooms", "id", p.get("live_id").getAsString());
                if (room != null && room.get("type").getAsString().equals("1")) {
                    return p;
                }
            }
        }
        return null;
    }

    /** A URL on this server as the path the videos table keeps (the backend adds its host). */
    private static String local(Backend b, String url) {
        return url.startsWith(b.baseUrl()) ? url.substring(b.baseUrl().length()) : url;
    }

    private static JsonObject error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("msg", msg);
        return reply;
    }
}
