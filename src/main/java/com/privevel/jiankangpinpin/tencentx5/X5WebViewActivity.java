/*
 * Shows a web page in a WebView, with the URL and title taken from intent extras; the static
 * loadUrl builds that intent. Subclasses can change which page loads by overriding pageUrl, which
 * onCreate calls once after the WebView is configured. Back navigation walks the page history
 * before leaving the screen.
 */
package com.privevel.jiankangpinpin.tencentx5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privevel.jiankangpinpin.R;

/**
 * 网页：打开 extra url 的页面，标题为 extra title；返回键先在页面内后退
 */
public class X5WebViewActivity extends AppCompatActivity {
    /** 页面里调用原生代码的 JS 对象名（MyJavascriptInterface） */
    public static final String JS_NAME = "android";

    protected WebView webView;

    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.web_title)).setText(TextUtils.isEmpty(title) ? "" : title);
        findViewById(R.id.web_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.web_view);
        // JavaScript and DOM storage are enabled before loading, so scripts run from the first
        // page load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }

    /** 要打开的页面 */
    protected String pageUrl() {
        return getIntent().getStringExtra("url");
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
