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
 * image the cover, money the room's balance, type "1" while the room is live), opening and closing it, the
 * merchants of the contracts in force that the user is part of (a merchant: its own), and file
 * upload (stored under files/uploads/, as Videos stores its uploads).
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
            room.addProperty("product_id", text(in, "productId"));
            room.addProperty("product_type", text(in, "productType"));
            room.addProperty("type", "1");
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

    private static String text(JsonObject in, String key) {
        JsonElement v = in.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
