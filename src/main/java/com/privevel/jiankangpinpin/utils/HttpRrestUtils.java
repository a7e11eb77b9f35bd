/*
 * Sends a POST with a JSON body through one shared OkHttpClient and delivers the outcome on the
 * main thread. postJson adds the optional query params to the URL and the optional headers to the
 * request, then enqueues the call. On OkHttp's background thread the whole body is read into
 * memory and the original is closed. A copy of the response is then posted to callBack.sucess, or
 * callBack.fail is posted on a network or read error.
 */
package com.privevel.jiankangpinpin.utils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts a JSON body. The callback comes on the main thread with the whole reply read, so it may
 * read response.body() itself.
 */
public class HttpRrestUtils {

    /**
     * One client serves every call, so connections and threads are shared between requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface HttpUtilsCallBack {
        void sucess(Call call, Response response);

        void fail(Call call, IOException e);
    }

    /** headers and query params may be null. */
    public static void postJson(JSONObject json, String url, Map<String, String> headers, Map<String, String> params, HttpUtilsCallBack callBack) {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                u.addQueryParameter(p.getKey(), p.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(u.build()).post(RequestBody.create(JSON, json.toString()));
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.addHeader(h.getKey(), h.getValue());
            }
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callBack.fail(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // The body is read here, off the main thread, and rebuilt from its bytes. The
                    // try closes the network body, so the callback can read the in-memory copy
                    // without blocking the UI on network reads.
                    Response read = response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
                    MAIN.post(() -> callBack.sucess(call, read));
                } catch (IOException e) {
                    MAIN.post(() -> callBack.fail(call, e));
                }
            }
        });
    }
}
