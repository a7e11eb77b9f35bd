package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Part of the backend stand-in: live rooms as viewers meet them. rooms (OpenRoom) holds the rooms (type "1"
 * while live, with its access_id, like_count and red-packet settings: activity_status,
 * activity_cycle in minutes, activity_price per packet, activity_left packets); live_views the
 * watch records (enterLive/exitLive; the viewer count is the open ones); wallets each user's
 * coin (ppb) and cash (money); gifts the gift list; live_products the goods on show in a room
 * (endtime_offset: seconds after the backend started when the flash sale ends). Gifts, tips and
 * red packets move the wallets; comments, gifts and tips are kept.
 */
class Live {
    /** The backend's start, in seconds: products' endtime counts from it. */
    static final long START = System.currentTimeMillis() / 1000;

    static void register(Backend b) {
        b.route("live/getLivePersonNum", r -> {
            int n = 0;
            for (JsonElement v : b.table("live_views")) {
                JsonObject o = v.getAsJsonObject();
                n += o.get("access_id").getAsString().equals(r.param("accessId")) && o.get("active").getAsBoolean() ? 1 : 0;
            }
            JsonObject d = new JsonObject();
            d.addProperty("viewer_count", n);
            return Backend.reply(1, "", d);
        });
        b.route("live/enterLive", r -> {
            JsonObject live = b.find("rooms", "id", r.param("liveId"));
            if (live == null) {
                return Backend.reply(0, "直播间不存在", null);
            }
            JsonObject view = new JsonObject();
            view.addProperty("id", String.valueOf(b.table("live_views").size() + 1));
            view.addProperty("live_id", r.param("liveId"));
            view.addProperty("user_id", r.param("userId"));
            view.add("access_id", live.get("access_id"));
            view.addProperty("active", true);
            b.table("live_views").add(view);
            JsonObject d = new JsonObject();
            d.add("dataId", view.get("id"));
            d.add("accessId", live.get("access_id"));
            d.addProperty("likeCount", live.get("like_count").getAsString());
            return Backend.reply(1, "", d);
        });
        b.route("live/exitLive", r -> {
            JsonObject view = b.find("live_views", "id", r.param("dataId"));
            if (view == null) {
                return Backend.reply(0, "观看记录不存在", null);
            }
            view.addProperty("active", false);
            return Backend.reply(1, "", null);
        });
        b.route("live/likeLive", r -> {
            JsonObject live = b.find("rooms", "id", r.param("liveId"));
            if (live == null) {
                return Backend.reply(0, "直播间不存在", null);
            }
            live.addProperty("like_count", live.get("like_count").getAsLong() + Math.max(0, Long.parseLong(r.param("likeNum"))));
            JsonObject d = new JsonObject();
            d.addProperty("like_count", live.get("like_count").getAsString());
            return Backend.reply(1, "", d);
        });
        b.route("gift/getGifts", r -> Backend.reply(1, "", Backend.page(b.table("gifts"), r.param("pageNum"), r.param("pageSize"))));
        b.route("live/liveGiveGifts", r -> {
            JsonObject gift = b.find("gifts", "id", r.param("giftId"));
            if (gift == null || b.find("rooms", "id", r.param("liveId")) == null) {
                return Backend.reply(0, "礼物不存在", null);
            }
            JsonObject wallet = wallet(b, r.param("userId"));
            BigDecimal cost = gift.get("ppb_price").getAsBigDecimal().multiply(new BigDecimal(r.param("amount")));
            if (cost.compareTo(wallet.get("ppb").getAsBigDecimal()) > 0) {
                return Backend.reply(0, "拼拼币不足，请先充值", null);
            }
            wallet.addProperty("ppb", wallet.get("ppb").getAsBigDecimal().subtract(cost).toPlainString());
            b.table("live_gifts").add(record(r, "giftId", "amount"));
            JsonObject d = new JsonObject();
            d.add("user_ppb", wallet.get("ppb"));
            return Backend.reply(1, "赠送成功", d);
        });
        b.route("live/livePlayTour", r -> {
            BigDecimal money;
            try {
                money = new BigDecimal(r.param("money"));
            } catch (NumberFormatException e) {
                money = BigDecimal.ZERO;
            }
            if (money.signum() <= 0 || b.find("rooms", "id", r.param("liveId")) == null) {
                return Backend.reply(0, "请输入正确的打赏金额", null);
            }
            JsonObject wallet = wallet(b, r.param("userId"));
            if (money.compareTo(wallet.get("money").getAsBigDecimal()) > 0) {
                return Backend.reply(0, "余额不足", null);
            }
            wallet.addProperty("money", wallet.get("money").getAsBigDecimal().subtract(money).toPlainString());
            b.table("live_tips").add(record(r, "money"));
            return Backend.reply(1, "打赏成功", null);
        });
        b.route("live/insertLiveComment", r -> {
            if (r.param("content").trim().isEmpty()) {
                return Backend.reply(0, "评论内容不能为空", null);
            }
            boolean watching = false;
            for (JsonElement v : b.table("live_views")) {
                JsonObject o = v.getAsJsonObject();
                watching |= o.get("access_id").getAsString().equals(r.param("accessId"))
                        && o.get("user_id").getAsString().equals(r.param("userId")) && o.get("active").getAsBoolean();
            }
            if (!watching) {
                return Backend.reply(0, "请先进入直播间", null);
            }
            b.table("live_comments").add(record(r, "accessId", "content"));
            return Backend.reply(1, "评论成功", null);
        });
        b.route("live/getLiveProductsInfo", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement p : b.table("live_products")) {
                JsonObject row = p.getAsJsonObject().deepCopy();
                if (row.get("live_id").getAsString().equals(r.param("liveId"))) {
                    row.addProperty("endtime", endtime(row));
                    row.remove("endtime_offset");
                    rows.add(row);
                }
            }
            JsonArray page = Backend.page(rows, r.param("pageNum"), r.param("pageSize"));
            if (page.size() == 0) {
                return Backend.reply(0, "暂无数据", null);
            }
            JsonObject d = new JsonObject();
            d.add("rows", page);
            return Backend.reply(1, "", d);
        });
        b.route("live/collectLive", r -> {
            JsonObject live = b.find("rooms", "id", r.param("liveId"));
            if (live == null) {
                return Backend.reply(0, "直播间不存在", null);
            }
            String anchor = live.get("user_id").getAsString();
            JsonArray follows = b.table("follows");
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonObject f = follows.get(i).getAsJsonObject();
                if (f.get("user_id").getAsString().equals(r.param("userId")) && f.get("follow_id").getAsString().equals(anchor)) {
                    follows.remove(i);
                }
            }
            if (!"1".equals(r.param("type"))) {
                return Backend.reply(1, "已取消关注", null);
            }
            JsonObject f = new JsonObject();
            f.addProperty("user_id", r.param("userId"));
            f.addProperty("follow_id", anchor);
            follows.add(f);
            return Backend.reply(1, "关注成功", null);
        });
        b.route("live/liveActivityMoney", r -> {
            JsonObject live = b.find("rooms", "id", r.param("liveId"));
            if (live == null) {
                return Backend.reply(0, "直播间不存在", null);
            }
            if (live.get("activity_status").getAsInt() != 1 || live.get("activity_left").getAsInt() <= 0) {
                return Backend.reply(120, "红包已领完", null);
            }
            live.addProperty("activity_left", live.get("activity_left").getAsInt() - 1);
            JsonObject wallet = wallet(b, r.param("userId"));
            wallet.addProperty("money", wallet.get("money").getAsBigDecimal().add(live.get("activity_price").getAsBigDecimal()).toPlainString());
            JsonObject d = new JsonObject();
            d.add("money", live.get("activity_price"));
            return Backend.reply(1, "", d);
        });
    }

    /** A live_products row's end, in seconds. */
    static long endtime(JsonObject product) {
        return START + product.get("endtime_offset").getAsLong();
    }

    /** The user's wallet row; an empty one for a user who has none yet. */
    static JsonObject wallet(Backend b, String userId) {
        JsonObject w = b.find("wallets", "user_id", userId);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("user_id", userId);
            w.addProperty("ppb", "0");
            w.addProperty("money", "0");
            b.table("wallets").add(w);
        }
        return w;
    }

    /** A kept row: who, which room, and the named parameters. */
    private static JsonObject record(Backend.Request r, String... names) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", r.param("userId"));
        o.addProperty("live_id", r.param("liveId"));
        for (String n : names) {
            o.addProperty(n, r.param(n));
        }
        return o;
    }
}
