package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in: what the web pages' Java bridge and the screens it opens call:
 * logout and role switch, the headlines' unread count, the profile edit, the role qualification
 * requests, password reset, the video check list and the notices.
 */
class Web {

    static void register(Backend b) {
        b.route("user/logout", r -> b.forget(r) == null ? Backend.reply(0, "登录已失效，请重新登录", null)
                : Backend.reply(1, "退出成功", null));
        b.route("user/switchRole", r -> {
            JsonObject user = b.user(r);
            if (user == null || !user.get("user_id").getAsString().equals(r.param("userId"))) {
                return Backend.reply(0, "登录已失效，请重新登录", null);
            }
            // the user's roles: the one held now and those in user_roles; switch to the next one
            List<String> roles = new ArrayList<>();
            roles.add(user.get("group_id").getAsString());
            for (JsonElement e : b.table("user_roles")) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("user_id").getAsString().equals(r.param("userId"))
                        && !roles.contains(row.get("group_id").getAsString())) {
                    roles.add(row.get("group_id").getAsString());
                }
            }
            if (roles.size() < 2) {
                return Backend.reply(0, "没有可切换的身份", null);
            }
            user.addProperty("group_id", roles.get(1));
            return Backend.reply(1, "切换成功", Users.userData(user, r.headers.get("token")));
        });
        b.route("article/getNotToWatchNum", r -> {
            int total = 0;
            for (JsonElement e : b.table("articles")) {
                String id = e.getAsJsonObject().get("id").getAsString();
                boolean read = false;
                for (JsonElement v : b.table("article_reads")) {
                    read |= v.getAsJsonObject().get("user_id").getAsString().equals(r.param("userId"))
                            && v.getAsJsonObject().get("article_id").getAsString().equals(id);
                }
                total += read ? 0 : 1;
            }
            JsonObject d = new JsonObject();
            d.addProperty("total", total);
            return Backend.reply(1, "", d);
        });
        b.route("androidapi/editUserInfo", r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.reply(0, "登录已失效，请重新登录", null);
            }
            // the app sends the full URL; the row keeps the path, as the seed does
            user.addProperty("avatar", r.param("avatar").replaceFirst("^https?://[^/]+", ""));
            user.addProperty("nickname", r.param("nickname"));
            return Backend.reply(1, "修改成功", null);
        });
        qualification(b, "merchant/merchantQualification", "1");
        qualification(b, "company/companyQualification", "3");
        qualification(b, "agent/agentQualification", "4");
        b.route("user/resetpwd", r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.reply(0, "登录已失效，请重新登录", null);
            }
            if (!user.get("mobile").getAsString().equals(r.param("mobile"))) {
                return Backend.reply(0, "手机号与账号不符", null);
            }
            user.addProperty("password", r.param("password"));
            return Backend.reply(1, "密码修改成功", null);
        });
        b.route("Video/getMerchantVideoList", r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.reply(0, "登录已失效，请重新登录", null);
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("videos")) {
                JsonObject v = e.getAsJsonObject();
                JsonObject author = b.find("users", "user_id", v.get("user_id").getAsString());
                if (v.has("checkstatus") && v.get("checkstatus").getAsString().equals("0") && author != null
                        && author.get("merchant_id").getAsString().equals(user.get("merchant_id").getAsString())) {
                    JsonObject row = v.deepCopy();
                    row.addProperty("nickname", author.get("nickname").getAsString());
                    rows.add(row);
                }
            }
            JsonObject d = new JsonObject();
            d.add("rows", rows);
            return Backend.reply(1, "", d);
        });
        b.route("Video/operateVideocheckstatus", r -> {
            JsonObject v = b.find("videos", "id", r.param("videoId"));
            if (b.user(r) == null || v == null) {
                return Backend.reply(0, "作品不存在", null);
            }
            v.addProperty("checkstatus", r.param("checkstatus"));
            return Backend.reply(1, "审核通过", null);
        });
        b.route("notice/MyMerchantUserList", r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.reply(0, "登录已失效，请重新登录", null);
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u != user && u.get("merchant_id").getAsString().equals(user.get("merchant_id").getAsString())) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"user_id", "nickname", "mobile"}) {
                        row.add(key, u.get(key));
                    }
                    rows.add(row);
                }
            }
            return Backend.reply(1, "", rows);
        });
        b.route("notice/AddNotice", r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.reply(0, "登录已失效，请重新登录", null);
            }
            if (r.param("title").isEmpty() || r.param("content").isEmpty()) {
                return Backend.reply(0, "缺少标题或内容", null);
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("user_id", user.get("user_id").getAsString());
            for (String key : new String[]{"type", "userIds", "title", "content"}) {
                notice.addProperty(key, r.param(key));
            }
            b.table("notices").add(notice);
            return Backend.reply(1, "发送成功", null);
        });
    }

    /** A request to take on a role: one pending request per user and role. */
    private static void qualification(Backend b, String path, String role) {
        b.route(path, r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.reply(0, "登录已失效，请重新登录", null);
            }
            for (JsonElement e : b.table("qualifications")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("user_id").getAsString().equals(user.get("user_id").getAsString())
                        && q.get("role").getAsString().equals(role) && q.get("status").getAsString().equals("0")) {
                    return Backend.reply(0, "已提交，请等待审核", null);
                }
            }
            JsonObject q = new JsonObject();
            q.addProperty("user_id", user.get("user_id").getAsString());
            q.addProperty("role", role);
            q.addProperty("name", r.param("name"));
            q.addProperty("mobile", r.param("mobile"));
            q.addProperty("status", "0");
            b.table("qualifications").add(q);
            return Backend.reply(1, "提交成功，请等待审核", null);
        });
    }
}
