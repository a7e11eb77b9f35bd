/*
 * Defines only a result contract: a JSON object on success, or an integer code and a message on
 * failure.
 */
package com.privevel.jiankangpinpin.common.net;

import org.json.JSONObject;

/**
 * 业务服务器请求的回调
 */
public class TCHTTPMgr {

    public interface Callback {
        void onSuccess(JSONObject response);

        void onFailure(int code, String msg);
    }
}
