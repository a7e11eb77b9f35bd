package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMCallback (the SDK runs on native code and the IM cloud): success or an error. */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
