package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for the zhy okhttputils library (not served by any registry): the builder calls the app
 * makes, handed on to okhttp3. Requests run on OkHttp's threads; callbacks come on the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static class RequestBuilder {
        private final boolean post;
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();
        private final Map<String, String> fileNames = new LinkedHashMap<>();

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public RequestBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public RequestBuilder addFile(String name, String fileName, File file) {
            // Files are kept by part name here, so a second file under the same name replaces the
            // first; the library keeps them in a list and sends each one.
            files.put(name, file);
            fileNames.put(name, fileName);
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.addHeader(h.getKey(), h.getValue() == null ? "" : h.getValue());
            }
            if (!post) {
                HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    u.addQueryParameter(p.getKey(), p.getValue());
                }
                return new RequestCall(builder.url(u.build()).get().build());
            }
            RequestBody body;
            if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
                }
                body = form.build();
            } else {
                MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> p : params.entrySet()) {
                    multi.addFormDataPart(p.getKey(), p.getValue() == null ? "" : p.getValue());
                }
                for (Map.Entry<String, File> f : files.entrySet()) {
                    // Every file part goes out as application/octet-stream; the library guesses
                    // the type from the file name and uses that type only when the name gives
                    // none.
                    multi.addFormDataPart(f.getKey(), fileNames.get(f.getKey()),
                            RequestBody.create(MediaType.get("application/octet-stream"), f.getValue()));
                }
                body = multi.build();
            }
            return new RequestCall(builder.url(url).post(body).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Unlike the library, no onBefore or onAfter hook runs around the call, and a null
         * callback is not swapped for one that does nothing; the callbacks always get id 0.
         */
        public <T> void execute(final Callback<T> callback) {
            Request request = this.request;
            if (request.body() instanceof MultipartBody) {
                request = request.newBuilder().post(new ProgressBody(request.body(), callback)).build();
            }
            final Call call = CLIENT.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    MAIN.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed , response's code is : " + response.code());
                        }
                        final T result = callback.parseNetworkResponse(response, 0);
                        MAIN.post(() -> callback.onResponse(result, 0));
                    } catch (Exception e) {
                        MAIN.post(() -> callback.onError(call, e, 0));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    /** A request body that reports to the callback how much of it has been sent. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final Callback<?> callback;

        ProgressBody(RequestBody body, Callback<?> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long sent;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    sent += byteCount;
                    final float progress = sent * 1f / total;
                    MAIN.post(() -> callback.inProgress(progress, total, 0));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
