/*
 * Result contract for chat-kit operations: success with optional data, or failure tagged by
 * module, code and message.
 */
package com.privevel.jiankangpinpin.tim.uikit.base;

/**
 * TUIKit 操作的结果回调
 */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
