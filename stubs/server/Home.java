package server;

import static server.Contracts.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in: the home tab. The live-room lists (rooms from the "rooms" table,
 * live while type "1"; live/getRoomList is the live-room service's list of the rooms now live),
 * the room password check, the halls of agents (table "agents") and shops (table "merchants", with
 * the merchant's shop), the invitations to sign (contract/insertInvite) and to cooperate
 * (cooperate/insertInvite) and the application to sign with a shop (contract/insertContractCheck),
 * all as rows of "contracts"; and the short-video feed (Video/getVideoList).
 */
class Home {

    static void register(Backend b) {
        b.route("live/getRoomList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("rooms")) {
                JsonObject room = e.getAsJsonObject();
                if (s(room, "type").equals("1")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", "user" + s(room, "user_id"));
                    o.addProperty("roomId", s(room, "user_id"));
                    o.addProperty("title", s(room, "title"));
                    o.addProperty("nickname", s(b.find("users", "user_id", s(room, "user_id")), "nickname"));
                    o.addProperty("playUrl", s(room, "play_url"));
                    o.addProperty("cover", b.baseUrl() + s(room, "image"));
                    out.add(o);
                }
            }
            return Backend.reply(1, "", out);
        });
        Backend.Route rooms = r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("rooms")) {
                JsonObject room = e.getAsJsonObject();
                JsonObject user = b.find("users", "user_id", s(room, "user_id"));
                if (matches(r.param("keywords"), s(room, "title"), s(user, "nickname"))) {
                    out.add(roomRow(b, room, user));
                }
            }
            JsonArray page = Backend.page(out, r.param("page"), r.param("size"));
            return Backend.reply(1, page.size() == 0 ? "暂无直播间" : "", page);
        };
        b.route("live/getLiveList", rooms);
        b.route("live/getWorksLiveList", rooms);
        b.route("live/isCheckLivePassword", r -> {
            JsonObject room = b.find("rooms", "id", r.param("liveId"));
            if (room == null) {
                return Backend.reply(0, "直播间不存在", null);
            }
            return s(room, "password").equals(r.param("password"))
                    ? Backend.reply(1, "", null) : Backend.reply(0, "密码错误", null);
        });

        Backend.Route agents = r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("agents")) {
                JsonObject agent = e.getAsJsonObject();
                JsonObject user = b.find("users", "user_id", s(agent, "user_id"));
                JsonObject shop = b.find("shops", "user_id", s(agent, "user_id"));
                if (matches(r.param("keywords"), s(agent, "name"), s(shop, "name"))) {
                    JsonObject row = hallRow(b, agent, user, shop, s(agent, "name"));
                    JsonObject c = latest(b, r.param("userId"), s(agent, "user_id"));
                    row.addProperty("cooperate_status", c != null && s(c, "status").equals("1") ? 1 : 0);
                    row.addProperty("cooperate_checkstatus", c != null && s(c, "status").equals("0") ? 1 : 0);
                    out.add(row);
                }
            }
            return Backend.reply(1, "", rows(Backend.page(out, r.param("pageNum"), r.param("pageSize"))));
        };
        b.route("agent/getAgentList", agents);
        b.route("agent/searchAgentList", agents);
        Backend.Route shops = r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("merchants")) {
                JsonObject merchant = e.getAsJsonObject();
                JsonObject user = b.find("users", "user_id", s(merchant, "user_id"));
                JsonObject shop = b.find("shops", "user_id", s(merchant, "user_id"));
                if (matches(r.param("keywords"), s(user, "nickname"), s(shop, "name"))) {
                    JsonObject row = hallRow(b, merchant, user, shop, s(user, "nickname"));
                    JsonObject c = latest(b, r.param("userId"), s(merchant, "user_id"));
                    row.addProperty("contract_status", c != null && s(c, "status").equals("1") ? 1 : 0);
                    row.addProperty("contract_checkstatus", c != null && s(c, "status").equals("0") ? 1 : 0);
                    row.add("personNum", merchant.get("usernum"));
                    out.add(row);
                }
            }
            return Backend.reply(1, "", rows(Backend.page(out, r.param("pageNum"), r.param("pageSize"))));
        };
        b.route("merchant/getMerchantList", shops);
        b.route("merchant/searchMerchantList", shops);

        // 商家邀请主播签约：merchantId 的商家向 liveId 直播间的主播
        b.route("contract/insertInvite", r -> {
            JsonObject merchant = b.find("merchants", "id", r.param("merchantId"));
            JsonObject room = b.find("rooms", "id", r.param("liveId"));
            if (merchant == null || room == null) {
                return Backend.reply(0, "商家或直播间不存在", null);
            }
            return propose(b, "invite", "4", s(merchant, "user_id"), s(room, "user_id"), s(merchant, "id"),
                    s(room, "title"), r, "邀请已发送");
        });
        // 代理商邀请运营商合作
        b.route("cooperate/insertInvite", r -> {
            JsonObject agent = b.find("agents", "id", r.param("agentId"));
            JsonObject company = b.find("companies", "id", r.param("companyId"));
            if (agent == null || company == null) {
                return Backend.reply(0, "代理商或运营商不存在", null);
            }
            return propose(b, "invite", "4", s(agent, "user_id"), s(company, "user_id"), "",
                    s(company, "name") + "合作邀请", r, "邀请已发送");
        });
        // 向店铺（商家）申请签约
        b.route("contract/insertContractCheck", r -> {
            JsonObject merchant = b.find("merchants", "id", r.param("merchantId"));
            if (merchant == null || b.find("users", "user_id", r.param("userId")) == null) {
                return Backend.reply(0, "商家不存在", null);
            }
            return propose(b, "apply", "0", r.param("userId"), s(merchant, "user_id"), s(merchant, "id"),
                    s(b.find("users", "user_id", s(merchant, "user_id")), "nickname") + "签约申请", r, "签约申请已提交");
        });

        b.route("Video/getVideoList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("videos")) {
                out.add(Authors.videoRow(b, e.getAsJsonObject(), r.param("userId")));
            }
            return Backend.reply(1, "", rows(Backend.page(out, r.param("pageNum"), r.param("pageSize"))));
        });
    }

    /** A room as the live lists show it. */
    private static JsonObject roomRow(Backend b, JsonObject room, JsonObject user) {
        JsonObject row = new JsonObject();
        row.add("id", room.get("id"));
        row.addProperty("user_id", Integer.parseInt(s(room, "user_id")));
        row.addProperty("title", s(room, "title"));
        row.addProperty("image", s(room, "image"));
        row.addProperty("type", s(room, "type"));
        row.addProperty("ispassword", s(room, "password").isEmpty() ? 0 : 1);
        int viewers = 0;
        for (JsonElement v : b.table("live_views")) {
            JsonObject o = v.getAsJsonObject();
            viewers += s(o, "live_id").equals(s(room, "id")) && o.get("active").getAsBoolean() ? 1 : 0;
        }
        row.addProperty("personnum", viewers);
        int works = 0;
        for (JsonElement v : b.table("videos")) {
            works += s(v.getAsJsonObject(), "user_id").equals(s(room, "user_id")) ? 1 : 0;
        }
        row.addProperty("worksNum", works);
        row.addProperty("playback_status", b.find("playbacks", "live_id", s(room, "id")) == null ? 0 : 1);
        row.add("likeSum", room.get("like_count"));
        Authors.addShop(b, row, s(room, "user_id"));
        row.addProperty("is_telecamera", room.get("is_telecamera").getAsInt());
        row.add("is_activity", room.get("activity_status"));
        row.add("activity_status", room.get("activity_status"));
        row.addProperty("distance", "");
        row.addProperty("company_id", Integer.parseInt(s(user, "company_id")));
        JsonObject category = new JsonObject();
        category.addProperty("name", s(room, "category"));
        row.add("category", category);
        JsonObject telecamera = new JsonObject();
        telecamera.addProperty("playUrl", s(room, "play_url"));
        row.add("telecamera", telecamera);
        JsonObject u = new JsonObject();
        u.addProperty("nickname", s(user, "nickname"));
        u.addProperty("avatar", s(user, "avatar"));
        u.addProperty("mobile", s(user, "mobile"));
        row.add("user", u);
        return row;
    }

    /** An agent or a merchant as the halls show it, with its shop. */
    private static JsonObject hallRow(Backend b, JsonObject who, JsonObject user, JsonObject shop, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Integer.parseInt(s(who, "id")));
        row.addProperty("user_id", Integer.parseInt(s(who, "user_id")));
        Authors.addShop(b, row, s(who, "user_id"));
        row.addProperty("shopname", shop == null ? "" : s(shop, "name"));
        row.addProperty("shopimage", s(shop, "image"));
        row.addProperty("name", name);
        row.addProperty("distance", "");
        JsonObject category = new JsonObject();
        category.addProperty("name", s(shop, "category"));
        row.add("category", category);
        JsonObject u = new JsonObject();
        u.addProperty("avatar", s(user, "avatar"));
        u.addProperty("nickname", s(user, "nickname"));
        row.add("user", u);
        return row;
    }

    /** The newest contract row between the two users, or null. */
    private static JsonObject latest(Backend b, String one, String other) {
        JsonObject found = null;
        for (JsonElement e : b.table("contracts")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "active_id").equals(one) && s(c, "passive_id").equals(other)
                    || s(c, "active_id").equals(other) && s(c, "passive_id").equals(one)) {
                found = c;
            }
        }
        return found;
    }

    /** A new contract row from one user to another, unless one is already invited, applied or in force. */
    private static JsonObject propose(Backend b, String type, String status, String from, String to, String merchantId,
                                      String title, Backend.Request r, String done) {
        JsonObject last = latest(b, from, to);
        if (last != null && "401".contains(s(last, "status"))) {
            return Backend.reply(0, "已有进行中的签约或邀请", null);
        }
        JsonObject c = Contracts.contract(b, type, status, from, to, merchantId, title);
        for (String k : new String[]{"discount", "shopdiscount", "carriersdiscount", "parentdiscount"}) {
            c.addProperty(k, 0);
        }
        c.addProperty("payer", r.param("payer"));
        return Backend.reply(1, done, null);
    }

    private static boolean matches(String keywords, String... texts) {
        for (String t : texts) {
            if (t.contains(keywords)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject rows(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return data;
    }
}
