/*
 * Reuses X5WebViewActivity for the page, giving it the address through pageUrl and adding a
 * JavaScript bridge bound to this activity.
 */
package com.privevel.jiankangpinpin.main;

import android.os.Bundle;

import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.tencentx5.MyJavascriptInterface;
import com.privevel.jiankangpinpin.tencentx5.X5WebViewActivity;

/**
 * 开店申请：网页 HttpUtils.SHOP_APPLY，页面通过 MyJavascriptInterface 调用原生（finishShopApply 关闭本页）
 */
public class ShopApplyActivity extends X5WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which has to have created webView; the bridge is exposed
        // under the shared JS_NAME.
        webView.addJavascriptInterface(new MyJavascriptInterface(this), JS_NAME);
    }

    @Override
    protected String pageUrl() {
        return HttpUtils.SHOP_APPLY;
    }
}
