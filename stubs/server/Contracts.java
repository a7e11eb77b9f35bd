package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Part of the backend stand-in: contracts and cooperation requests between two users (table
 * "contracts"), their lists and the actions that move them between states, plus the figures the
 * split dialogs read (platform share, price, active users, discounts) and a user's public info.
 *
 * A row has status "4" invited, "0" applied, "1" in force, "2" revoked, "3" refused, "5" ended;
 * active_id is the user who proposed it, passive_id the other side, stop_by the user who asked to
 * end it. Lists answer buttonStatus for the user they are asked for.
 */
class Contracts {

    static void register(Backend b) {
        b.route("contract/getContractCheckList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("contracts")) {
                JsonObject c = e.getAsJsonObject();
                if (s(c, "type").equals("apply") && s(c, "passive_id").equals(r.param("userId"))) {
                    rows.add(checkRow(b, c));
                }
            }
            return Backend.reply(1, "", rows(Backend.page(rows, r.param("page"), r.param("size"))));
        });
        b.route("contract/getContractList", r -> {
            String userId = r.param("userId");
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("contracts")) {
                JsonObject c = e.getAsJsonObject();
                if ((s(c, "active_id").equals(userId) || s(c, "passive_id").equals(userId))
                        && s(c, "status").equals(r.param("status"))) {
                    rows.add(listRow(b, c, userId));
                }
            }
            return Backend.reply(1, "", rows(Backend.page(rows, r.param("page"), r.param("size"))));
        });

        // 邀请：被邀请方接受（带分成）、拒绝；邀请方撤销
        b.route("contract/adoptInvite", r -> act(b, r, "4", false, c -> {
            for (String k : new String[]{"price", "daycount", "personnum", "amount", "discount", "shopdiscount",
                    "carriersdiscount", "parentdiscount", "payer"}) {
                c.addProperty(k, r.param(k));
            }
            sign(b, c);
            return "已接受邀请";
        }));
        b.route("contract/refuseInvite", r -> act(b, r, "4", false, c -> close(c, "3", r, "已拒绝邀请")));
        b.route("contract/revokeInvite", r -> act(b, r, "4", true, c -> close(c, "2", r, "已撤销邀请")));
        // 申请：被申请方同意（可带分成）、拒绝；申请方撤销
        b.route("contract/adoptContractCheck", r -> act(b, r, "0", false, c -> {
            for (String k : new String[]{"daycount", "amount", "discount", "shopdiscount", "carriersdiscount", "parentdiscount"}) {
                if (!r.param(k).isEmpty()) {
                    c.addProperty(k, r.param(k));
                }
            }
            sign(b, c);
            return "已同意签约";
        }));
        b.route("contract/refuseContractCheck", r -> act(b, r, "0", false, c -> close(c, "3", r, "已拒绝申请")));
        b.route("contract/revokeContractCheck", r -> act(b, r, "0", true, c -> close(c, "2", r, "已撤销申请")));
        // 终止：任一方发起，发起方可撤销
        b.route("contract/insertStopContractCheck", r -> act(b, r, "1", null, c -> {
            if (!s(c, "stop_by").isEmpty()) {
                return null;
            }
            c.addProperty("stop_by", r.param("userId"));
            c.addProperty("updatetime", now());
            return "已发起终止申请";
        }));
        b.route("cooperate/revokeStopCooperate", r -> act(b, r, "1", null, c -> {
            if (!s(c, "stop_by").equals(r.param("userId"))) {
                return null;
            }
            c.addProperty("stop_by", "");
            c.addProperty("memo", r.param("memo"));
            c.addProperty("updatetime", now());
            return "已撤销终止申请";
        }));

        // 运营商向代理商申请合作
        b.route("cooperate/insertCooperateCheck", r -> {
            JsonObject company = b.find("companies", "id", r.param("companyId"));
            JsonObject agent = b.find("agents", "id", r.param("agentId"));
            if (company == null || agent == null) {
                return Backend.reply(0, "运营商或代理商不存在", null);
            }
            String from = s(company, "user_id");
            String to = s(agent, "user_id");
            for (JsonElement e : b.table("contracts")) {
                JsonObject c = e.getAsJsonObject();
                boolean pair = s(c, "active_id").equals(from) && s(c, "passive_id").equals(to)
                        || s(c, "active_id").equals(to) && s(c, "passive_id").equals(from);
                if (pair && "401".contains(s(c, "status"))) {
                    return Backend.reply(0, "已有进行中的合作或申请", null);
                }
            }
            JsonObject c = contract(b, "apply", "0", from, to, s(b.find("users", "user_id", to), "merchant_id"), s(company, "name") + "合作申请");
            for (String k : new String[]{"discount", "shopdiscount", "carriersdiscount", "parentdiscount", "payer"}) {
                c.addProperty(k, r.param(k));
            }
            return Backend.reply(1, "合作申请已提交", null);
        });

        b.route("contract/getPlatformOrdercount", r -> {
            JsonObject company = b.find("companies", "id", r.param("companyId"));
            if (company == null) {
                return Backend.reply(0, "运营商不存在", null);
            }
            JsonObject d = new JsonObject();
            d.add("count", company.get("ordercount"));
            d.add("addcommission_goods", company.get("addcommission_goods"));
            d.add("addcommission_course", company.get("addcommission_course"));
            return Backend.reply(1, "", d);
        });
        b.route("contract/getContractPrice", r -> {
            JsonObject d = new JsonObject();
            d.add("price", b.data.getAsJsonObject("settings").get("contractPrice"));
            return Backend.reply(1, "", d);
        });
        b.route("contract/queryContractDiscount", r -> {
            JsonObject company = b.find("companies", "id", r.param("companyId"));
            JsonObject merchant = b.find("merchants", "id", r.param("merchantId"));
            if (company == null || merchant == null) {
                return Backend.reply(0, "未查到签约分成信息", null);
            }
            JsonObject d = new JsonObject();
            d.add("discount", company.get("contractdiscount"));
            d.add("parentdiscount", merchant.get("parentdiscount"));
            return Backend.reply(1, "", d);
        });
        b.route("merchant/getMerchantUserNum", r -> {
            JsonObject merchant = b.find("merchants", "id", r.param("merchant_id"));
            if (merchant == null) {
                return Backend.reply(0, "商家不存在", null);
            }
            JsonObject d = new JsonObject();
            d.add("total", merchant.get("usernum"));
            return Backend.reply(1, "", d);
        });
        b.route("address/getUserInfo", r -> {
            JsonObject user = b.find("users", "user_id", r.param("userId"));
            if (user == null) {
                return Backend.reply(0, "用户不存在", null);
            }
            JsonObject d = new JsonObject();
            d.addProperty("nickname", s(user, "nickname"));
            d.addProperty("advertisement_bio", s(user, "advertisement_bio"));
            d.addProperty("advertisement_images", s(user, "advertisement_images"));
            d.add("ppb", Live.wallet(b, r.param("userId")).get("ppb"));
            JsonObject access = new JsonObject();
            access.addProperty("company_id", s(user, "company_id"));
            d.add("access", access);
            return Backend.reply(1, "", d);
        });
    }

    /** What an action does to a row it is allowed on; null when the row's state refuses it. */
    interface Change {
        String apply(JsonObject contract);
    }

    /**
     * Runs an action on row checkId for userId: the row must be in state `status` and the user a
     * party to it (the proposer if byProposer is true, the other side if false, either if null).
     */
    static JsonObject act(Backend b, Backend.Request r, String status, Boolean byProposer, Change change) {
        JsonObject c = b.find("contracts", "id", r.param("checkId"));
        if (c == null) {
            return Backend.reply(0, "记录不存在", null);
        }
        String userId = r.param("userId");
        boolean proposer = s(c, "active_id").equals(userId);
        boolean party = proposer || s(c, "passive_id").equals(userId);
        if (!party || byProposer != null && byProposer != proposer) {
            return Backend.reply(0, "无权进行此操作", null);
        }
        if (!s(c, "status").equals(status)) {
            return Backend.reply(0, "当前状态不能进行此操作", null);
        }
        String msg = change.apply(c);
        return msg == null ? Backend.reply(0, "当前状态不能进行此操作", null) : Backend.reply(1, msg, null);
    }

    static String close(JsonObject c, String status, Backend.Request r, String msg) {
        c.addProperty("status", status);
        c.addProperty("memo", r.param("memo"));
        c.addProperty("updatetime", now());
        return msg;
    }

    /** Puts a row in force: a contract-list id, and an end date daycount days on. */
    static void sign(Backend b, JsonObject c) {
        int listId = 0;
        for (JsonElement e : b.table("contracts")) {
            listId = Math.max(listId, e.getAsJsonObject().get("list_id").getAsInt());
        }
        c.addProperty("list_id", listId + 1);
        c.addProperty("status", "1");
        c.addProperty("updatetime", now());
        long days = s(c, "daycount").isEmpty() ? 0 : Long.parseLong(s(c, "daycount"));
        c.addProperty("expiretime", format(new Date(System.currentTimeMillis() + days * 86_400_000L)));
    }

    /** A row of the application list (SignApplyModel). */
    static JsonObject checkRow(Backend b, JsonObject c) {
        JsonObject row = c.deepCopy();
        JsonObject active = new JsonObject();
        JsonObject user = b.find("users", "user_id", s(c, "active_id"));
        active.addProperty("nickname", s(user, "nickname"));
        active.addProperty("avatar", s(user, "avatar"));
        row.add("active", active);
        row.add("livelist", title(c));
        return row;
    }

    /** A row of the contract list (SignListModel) as user `viewer` sees it. */
    static JsonObject listRow(Backend b, JsonObject c, String viewer) {
        JsonObject row = c.deepCopy();
        JsonObject active = party(b, s(c, "active_id"));
        JsonObject passive = party(b, s(c, "passive_id"));
        row.add("active", active);
        row.add("passive", passive);
        // 运营商一方（组 3）为 companylist，另一方为 agentlist
        boolean activeIsCompany = "3".equals(s(b.find("users", "user_id", s(c, "active_id")), "group_id"));
        row.add("companylist", activeIsCompany ? active : passive);
        row.add("agentlist", activeIsCompany ? passive : active);
        row.add("livelist", title(c));
        boolean proposer = s(c, "active_id").equals(viewer);
        String stopBy = s(c, "stop_by");
        int button;
        switch (s(c, "status")) {
            case "0":
                button = proposer ? 12 : 11;
                break;
            case "4":
                button = proposer ? 32 : 31;
                break;
            case "1":
                button = stopBy.isEmpty() ? 20 : stopBy.equals(viewer) ? 22 : 21;
                break;
            default:
                button = 0;
        }
        row.addProperty("buttonStatus", button);
        // 等待查看者处理时显示提示图标
        row.addProperty("iconStatus", button == 11 || button == 21 || button == 31 ? 1 : 0);
        return row;
    }

    static JsonObject party(Backend b, String userId) {
        JsonObject user = b.find("users", "user_id", userId);
        JsonObject p = new JsonObject();
        p.addProperty("mobile", s(user, "mobile"));
        p.addProperty("name", s(user, "nickname"));
        p.addProperty("shopimage", s(user, "avatar"));
        return p;
    }

    static JsonObject title(JsonObject c) {
        JsonObject live = new JsonObject();
        live.addProperty("title", s(c, "title"));
        return live;
    }

    static JsonObject rows(JsonArray rows) {
        JsonObject d = new JsonObject();
        d.add("rows", rows);
        return d;
    }

    /** A new contract row (no terms yet) from one user to another, added to the table. */
    static JsonObject contract(Backend b, String type, String status, String from, String to, String merchantId, String title) {
        JsonObject c = new JsonObject();
        c.addProperty("id", b.nextId("contracts"));
        c.addProperty("list_id", 0);
        c.addProperty("type", type);
        c.addProperty("merchant_id", merchantId);
        c.addProperty("active_id", from);
        c.addProperty("passive_id", to);
        c.addProperty("status", status);
        c.addProperty("stop_by", "");
        c.addProperty("title", title);
        c.addProperty("daycount", 0);
        c.addProperty("price", "0");
        c.addProperty("amount", "0");
        c.addProperty("memo", "");
        c.addProperty("createtime", now());
        c.addProperty("updatetime", now());
        c.addProperty("expiretime", "");
        b.table("contracts").add(c);
        return c;
    }

    static String s(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static String now() {
        return format(new Date());
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
