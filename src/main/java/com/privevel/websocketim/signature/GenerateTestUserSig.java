/*
 * Builds a login signature on the device. It takes an HMAC-SHA256 over newline-separated lines of
 * user id, app id, current time and expiry, keyed by the constant key. It then Base64-encodes the
 * id, time, expiry and that digest joined by colons.
 */
package com.privevel.websocketim.signature;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 测试用 UserSig：在客户端用密钥给用户 id 签名（仅供调试，正式环境应由服务端签发）
 */
public class GenerateTestUserSig {
    public static final int SDKAPPID = 0;
    private static final int EXPIRETIME = 604800;
    private static final String SECRETKEY = "YOUR_IM_SECRET_KEY";

    public static String genTestUserSig(String userId) {
        // This is seconds since the epoch. The same value goes into both the signed text and the
        // packed result, so it is read only once.
        long time = System.currentTimeMillis() / 1000;
        String content = "identifier:" + userId + "\nsdkappid:" + SDKAPPID + "\ntime:" + time + "\nexpire:" + EXPIRETIME + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            // For example, user "u1" gives the Base64 of "u1:<time>:604800:<sig>". NO_WRAP keeps
            // both encodings free of line breaks.
            return Base64.encodeToString((userId + ":" + time + ":" + EXPIRETIME + ":" + sig).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as HmacSHA256 being unavailable, returns an empty string instead
            // of throwing.
            return "";
        }
    }
}
