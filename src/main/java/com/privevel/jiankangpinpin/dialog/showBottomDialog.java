/*
 * A titleless dialog holding a WebView that loads the given URL, pinned to the bottom of the
 * screen at full width and 60% of screen height.
 */
package com.privevel.jiankangpinpin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 从底部弹出的网页对话框（直播间的小店页面），占屏幕下部六成
 */
public class showBottomDialog extends Dialog {
    private final String url;

    public showBottomDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before any content is added, because window features cannot be requested
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside the WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Multiplying before dividing keeps the integer result close, e.g. a 2000 px screen gives
        // 1200 px.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDisplayMetrics().heightPixels * 6 / 10);
        webView.loadUrl(url);
    }
}
