package server;

import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in: app settings, version, login and the logged-in user.
 */
class Users {

    static void register(Backend b) {
        b.route("appsetting/getAndroidJumpUrl", r -> {
            JsonObject links = b.data.getAsJsonObject("jumpUrls").deepCopy();
            links.addProperty("baseUrl", b.baseUrl());
            return Backend.reply(1, "", links);
        });
        b.route("appsetting/getAppLaunchPageStatus", r ->
                Backend.reply(b.data.getAsJsonObject("settings").get("launchAd").getAsInt(), "", null));
        b.route("appsetting/getAppStartImg", r -> {
            String img = b.data.getAsJsonObject("settings").get("startImg").getAsString();
            return Backend.reply(img.isEmpty() ? 0 : 1, "", img);
        });
        b.route("home/getNewVersionInfo", r -> b.data.has("version") ? Backend.reply(1, "", b.data.get("version")) : Backend.reply(0, "暂无版本信息", null));
        b.route("user/login", r -> {
            JsonObject user = b.find("users", "username", r.param("username"));
            if (user == null) {
                return Backend.reply(0, "用户不存在", null);
            }
            if (!user.get("password").getAsString().equals(r.param("password"))) {
                return Backend.reply(0, "密码错误", null);
            }
            return Backend.reply(1, "登录成功", userData(user, b.newToken(user.get("user_id").getAsString())));
        });
        b.route("user/index", r -> {
            JsonObject user = b.user(r);
            return user == null ? Backend.reply(0, "登录已失效，请重新登录", null)
                    : Backend.reply(1, "", userData(user, r.headers.get("token")));
        });
    }

    /** The user as the app's UserEntity reads it: no password, with the session's token. */
    static JsonObject userData(JsonObject user, String token) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.addProperty("token", token);
        return data;
    }
}
