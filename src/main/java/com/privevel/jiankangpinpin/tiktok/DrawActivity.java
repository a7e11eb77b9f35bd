/*
 * The base X5 activity loads whatever pageUrl() returns, so this subclass only builds the
 * lucky-draw URL and adds the JavaScript bridge.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.os.Bundle;

import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.tencentx5.MyJavascriptInterface;
import com.privevel.jiankangpinpin.tencentx5.X5WebViewActivity;

/**
 * 抽奖：网页 HttpUtils.CHOU_JIANG（闪屏页获取的相对地址，同其他 H5 链接接在 BASE_URL_LIVE_ROOM 后），页面通过 MyJavascriptInterface 调用原生（finshLuckDrawPage 关闭本页）
 */
public class DrawActivity extends X5WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which must already have set up webView. The bridge gets
        // this activity so page script can act on it.
        webView.addJavascriptInterface(new MyJavascriptInterface(this), JS_NAME);
    }

    @Override
    protected String pageUrl() {
        return HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.CHOU_JIANG;
    }
}
