/*
 * Wraps the IM SDK login and turns its two outcomes into IUIKitCallBack calls: a failure carries
 * the module name "ImSDK" with the SDK's code and description, and success passes null as the
 * data.
 */
package com.privevel.jiankangpinpin.tim.uikit;

import com.privevel.jiankangpinpin.tim.uikit.base.IUIKitCallBack;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * 聊天组件入口：登录 IM
 */
public class TUIKit {

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                // callback must be non-null, because it is dereferenced on either outcome.
                callback.onError("ImSDK", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }
}
