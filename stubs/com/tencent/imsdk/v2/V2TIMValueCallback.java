package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMValueCallback: a value or an error. */
public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
