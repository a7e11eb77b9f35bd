/*
 * Opens a live-room product or course page in a WebView. The type extra chooses the page, and the
 * product id and anchor id are passed as query parameters.
 */
package com.privevel.jiankangpinpin.audience;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;

/**
 * 直播间商品详情：网页打开商品（type 1）或课程（其他）页面。extras type、title、product_id、touserid（主播）
 */
public class ProductActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        Bundle extras = getIntent().getExtras();
        // Requires the launching intent to carry extras, since getExtras is used without a null
        // check.
        setTitle(extras.getString("title"));
        webView = findViewById(R.id.market_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // type is compared through String.valueOf, so both an int 1 and the string "1" open the
        // product page; any other value, a missing one included, opens the course page.
        String page = "1".equals(String.valueOf(extras.get("type"))) ? HttpUtils.MYGOODITEMNEW : HttpUtils.MYCOUREITEM;
        // Example: product_id 25 and touserid "7" produce the page URL followed by
        // ?id=25&touserid=7.
        webView.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + page
                + "?id=" + extras.get("product_id")
                + "&touserid=" + extras.getString("touserid"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and leaves the screen only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
