package com.privevel.jiankangpinpin.tiktok;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.privevel.jiankangpinpin.common.utils.HttpUtils;

/**
 * 抽奖：网页 HttpUtils.CHOU_JIANG
 */
public class DrawActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(HttpUtils.CHOU_JIANG);
    }
}
