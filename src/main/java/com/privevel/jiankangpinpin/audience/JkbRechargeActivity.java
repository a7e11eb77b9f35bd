/*
 * Shows the recharge web page for the given user in an in-app WebView, and lets back walk the page
 * history before closing the screen.
 */
package com.privevel.jiankangpinpin.audience;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;

/**
 * 拼拼币充值：网页打开充值页面。extra user_id
 */
public class JkbRechargeActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        webView = findViewById(R.id.market_web);
        // JavaScript is enabled, and a plain WebViewClient keeps link loads inside this WebView
        // instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A missing user_id extra is concatenated as the text "null" in the query.
        webView.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.JKBRECHARGE + "?userId=" + getIntent().getStringExtra("user_id"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history; only once there is no earlier page does it close the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
