package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for the zhy okhttputils callback: the response is parsed on OkHttp's thread, the result
 * or the error is delivered on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Upload progress of a request with files, 0 to 1, on the main thread. */
    public void inProgress(float progress, long total, int id) {
    }
}
