package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the backend stand-in: the user's live room (table rooms: id is the user's live_id,
 * image the cover, money the room's balance, type "1" while the room is live), opening and closing it
 * (the product chosen at opening goes first in the room's live_products), the merchants of the
 * contracts in force that the user is part of (a merchant: its own), and file upload (stored under
 * files/uploads/, as Videos stores its uploads).
 */
class OpenRoom {

    static void register(Backend b) {
        b.route("live/getMyLiveInfo", r -> {
            JsonObject room = b.find("rooms", "id", r.param("liveId"));
            return room == null ? Backend.reply(0, "直播间不存在", null) : Backend.reply(1, "", room);
        });
        b.route("live/openLive", r -> {
            JsonObject in = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject room = b.find("rooms", "id", text(in, "liveId"));
            if (room == null || !room.get("user_id").getAsString().equals(text(in, "userId"))) {
                return Backend.reply(0, "直播间不存在", null);
            }
            if (text(in, "title").isEmpty() || text(in, "image").isEmpty()) {
                return Backend.reply(0, "请填写直播标题并上传封面", null);
            }
            boolean redPacket = text(in, "activityStatus").equals("1");
            if (redPacket && new BigDecimal(room.get("money").getAsString())
                    .compareTo(new BigDecimal(text(in, "activityPrice"))) < 0) {
                return Backend.reply(0, "直播间余额不足", null);
            }
            if (!text(in, "cId").isEmpty() && !text(in, "cId").equals("null")) {
                room.addProperty("c_id", Integer.parseInt(text(in, "cId")));
            }
            room.addProperty("title", text(in, "title"));
            room.addProperty("content", text(in, "content"));
            room.addProperty("image", text(in, "image"));
            room.addProperty("password", text(in, "password"));
            room.addProperty("object_type", text(in, "objectType"));
            room.addProperty("activity_status", redPacket ? 1 : 0);
            room.addProperty("activity_cycle", redPacket ? Integer.parseInt(text(in, "activityCycle")) : 0);
            room.addProperty("activity_price", redPacket ? text(in, "activityPrice") : "0");
            room.addProperty("merchant_str", redPacket ? text(in, "merchantStr") : "");
            room.addProperty("type", "1");
            show(b, room, b.find("shop_goods", "id", text(in, "productId")), text(in, "productType"));
            return Backend.reply(1, "开播成功", room);
        });
        b.route("live/closeLive", r -> {
            JsonObject room = b.find("rooms", "id", r.param("liveId"));
            if (room == null || !room.get("user_id").getAsString().equals(r.param("userId"))) {
                return Backend.reply(0, "直播间不存在", null);
            }
            room.addProperty("type", "0");
            return Backend.reply(1, "直播已结束", null);
        });
        b.route("live/getContractMerchantList", r -> {
            Set<String> merchants = new LinkedHashSet<>();
            for (JsonElement e : b.table("contracts")) {
                JsonObject c = e.getAsJsonObject();
                String user = r.param("userId");
                if (c.get("status").getAsString().equals("1") && (c.get("active_id").getAsString().equals(user)
                        || c.get("passive_id").getAsString().equals(user) || c.get("merchant_id").getAsString().equals(user))) {
                    merchants.add(c.get("merchant_id").getAsString());
                }
            }
            JsonArray rows = new JsonArray();
            for (String id : merchants) {
                JsonObject shop = b.find("shops", "user_id", id);
                JsonObject user = b.find("users", "user_id", id);
                JsonObject merchantlist = new JsonObject();
                merchantlist.addProperty("shopname", shop != null ? shop.get("name").getAsString() : user.get("nickname").getAsString());
                merchantlist.addProperty("shopimage", user.get("avatar").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("merchant_id", Integer.parseInt(id));
                row.add("merchantlist", merchantlist);
                rows.add(row);
            }
            if (rows.size() == 0) {
                return Backend.reply(0, "暂无签约商家", null);
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            return Backend.reply(1, "", data);
        });
        b.route("common/upload", r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                return Backend.reply(0, "请选择要上传的文件", null);
            }
            String url = "/files/uploads/" + UUID.randomUUID() + "-" + r.fileNames.get("file").replaceAll("[^\\w.-]", "_");
            Path path = Paths.get("stubs/server", url);
            Files.createDirectories(path.getParent());
            Files.write(path, file);
            JsonObject data = new JsonObject();
            data.addProperty("url", url);
            return Backend.reply(1, "上传成功", data);
        });
    }

    /**
     * The chosen shop_goods row of that type becomes the room's product on show: first in its
     * live_products, without a flash sale (product_hour "0", ending now).
     */
    private static void show(Backend b, JsonObject room, JsonObject goods, String type) {
        if (goods == null || !goods.get("type").getAsString().equals(type)) {
            return;
        }
        JsonArray products = b.table("live_products");
        for (int i = products.size() - 1; i >= 0; i--) {
            JsonObject p = products.get(i).getAsJsonObject();
            if (p.get("live_id").getAsString().equals(room.get("id").getAsString())
                    && p.get("product_id").getAsString().equals(goods.get("id").getAsString())) {
                products.remove(i);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", goods.get("id").getAsInt());
        info.add("image", goods.get("image"));
        info.add("title", goods.get("name"));
        info.add("special_price", goods.get("price"));
        info.add("original_price", goods.get("price"));
        JsonObject row = new JsonObject();
        row.addProperty("live_id", room.get("id").getAsString());
        row.addProperty("product_id", goods.get("id").getAsInt());
        row.addProperty("product_type", Integer.parseInt(type));
        row.addProperty("product_status", 1);
        row.addProperty("product_hour", "0");
        row.addProperty("endtime_offset", System.currentTimeMillis() / 1000 - Live.START);
        row.add("product_info", info);
        products.add(row);
        for (int i = products.size() - 1; i > 0; i--) {
            products.set(i, products.get(i - 1));
        }
        products.set(0, row);
    }

    private static String text(JsonObject in, String key) {
        JsonElement v = in.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
