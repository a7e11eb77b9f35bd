/*
 * Hosts a plain Android WebView, not the X5 one, for the author's shop page or the live-room
 * recharge page. It registers MyJavascriptInterface under X5WebViewActivity.JS_NAME, so H5 code
 * can call native methods the same way it does on the X5 pages. Back steps through the web history
 * before it closes the activity.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.tencentx5.MyJavascriptInterface;
import com.privevel.jiankangpinpin.tencentx5.X5WebViewActivity;

/**
 * 作者店铺：网页打开该店铺的商品（shop_type 1）或课程（2）页面。extras shopId、authorId、type、shop_type；
 * type "2"（开播页余额不足时）打开直播间充值页
 */
public class MarketActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        webView = findViewById(R.id.market_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new MyJavascriptInterface(this), X5WebViewActivity.JS_NAME);
        String shopType = getIntent().getStringExtra("shop_type");
        // A type of "2" wins over the shop extras: the recharge page loads and onCreate returns
        // before the shop URL is built.
        if ("2".equals(getIntent().getStringExtra("type"))) {
            webView.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.RECHARGE);
            return;
        }
        // Extras are appended as raw text. A missing id becomes the word null through string
        // concatenation, for example ...?shopid=12&userId=null&type=1, and a missing shop_type
        // falls back to "1".
        webView.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.ZHIBOSHOP
                + "?shopid=" + getIntent().getStringExtra("shopId")
                + "&userId=" + getIntent().getStringExtra("authorId")
                + "&type=" + (shopType == null ? "1" : shopType));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
