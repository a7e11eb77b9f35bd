/*
 * Shows two image buttons that each open a link from the launching intent, under extras "shop" and
 * "vieo", in the X5 web screen, plus a back label that closes this screen. The links are read once
 * while the views are wired. Before its web screen opens, the second link is also saved in
 * SPStaticUtils storage under "vieourl".
 */
package com.privevel.jiankangpinpin.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.tencentx5.X5WebViewActivity;
import com.tencent.cos.xml.utils.SharePreferenceUtils;

public class ShopVieoActivity extends Activity {
    private ImageView img_shop,img_vieo;
    private TextView tv_back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopvieo);
        // The context must be set before iniview runs, because jumpToWebpageOld builds its intent
        // from this field.
        context = this;
        preferenceUtils = new SharePreferenceUtils(context);
        iniview();
    }
    private SharePreferenceUtils preferenceUtils;
    private Context context;
    private String shop,vieo;
    private void iniview() {
        // Both links are read here once; a missing extra leaves the field null, and that null is
        // what the click handlers pass on.
        shop = getIntent().getStringExtra("shop");
        vieo = getIntent().getStringExtra("vieo");
        img_shop = findViewById(R.id.img_shop);
        img_vieo = findViewById(R.id.img_vieo);
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("==========",shop);
                jumpToWebpageOld(shop);
            }
        });
        img_vieo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("==========",vieo);
                // The link is put into storage before the web screen is started, so it is already
                // saved when that screen opens.
                SPStaticUtils.put("vieourl",vieo);
                jumpToWebpageOld(vieo);
            }
        });
    }
    /**
     * Opens the web screen with the link under extra "url". The link is null if the intent carried no such
     * extra.
     */
    private void jumpToWebpageOld(String url) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
    /**
     * Unlike jumpToWebpageOld, which passes only the "url" extra, this goes through
     * X5WebViewActivity's static loadUrl helper and also passes a title.
     */
    private void loadUrl(String url, String title) {
        X5WebViewActivity.loadUrl(this, url, title);
    }
    /**
     * Only delegates to loadUrl with the same link and title.
     */
    private void jumpToWebpage(String url, String title) {
        loadUrl(url, title);
    }
}
